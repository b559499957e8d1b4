/*
 * Base for tests that need the stub server. Before each test it starts one on a free port and
 * points Conntection at it, and after each test it stops it.
 */
package com.fentadex.wdyy.activity;

import com.fentadex.wdyy.net.Conntection;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import stubs.WodeyyServer;

/** 测试的共同部分：在进程内启动桩服务器，并在有限时间内等待异步结果 */
public abstract class StubServerTest {
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = WodeyyServer.start(0);
		// 沿用应用默认地址的协议（https）和路径，只把主机换成本机的桩服务器
		Conntection.connectionURL = Conntection.connectionURL.replaceFirst("//[^/]+",
				"//localhost:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Polls up to 500 times with 10 ms pauses, about five seconds in all, running queued
	 * main-looper work each round. It returns silently on timeout, so callers must assert
	 * afterwards.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}
}
