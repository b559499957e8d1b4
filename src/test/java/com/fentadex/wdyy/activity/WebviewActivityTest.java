/*
 * Drives WebviewActivity by hand through Robolectric's WebView shadow, reading its wv and pd
 * fields directly. It starts a load, reports progress, follows a link and presses back, checking
 * the dialog, the loaded address and finishing after each step.
 */
package com.fentadex.wdyy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	@Test
	public void loadsFollowsLinksAndGoesBack() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
				.putExtra("url", "https://mail.example.com/");
		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf(activity.wv);
		StubServerTest.waitFor(() -> activity.pd.isShowing());
		assertEquals("https://mail.example.com/", web.getLastLoadedUrl());

		// The shadow never loads pages, so full progress is fed to the chrome client by hand to
		// make the activity hide pd.
		web.getWebChromeClient().onProgressChanged(activity.wv, 100);
		StubServerTest.waitFor(() -> !activity.pd.isShowing());
		assertFalse(activity.pd.isShowing());

		// A true result means the activity takes over this link instead of leaving it to the
		// WebView.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.wv, "https://mail.example.com/inbox"));
		// 网页只在主线程加载：主线程空闲之前不加载
		Thread.sleep(200);
		// Sleeping without idling the main looper leaves the posted load unrun, so the old address
		// is still the last one loaded.
		assertEquals("https://mail.example.com/", web.getLastLoadedUrl());
		StubServerTest.waitFor(() -> "https://mail.example.com/inbox".equals(web.getLastLoadedUrl()));
		assertEquals("https://mail.example.com/inbox", web.getLastLoadedUrl());

		// With history, back calls goBack once and keeps the activity open; without history, back
		// finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		web.setCanGoBack(true);
		activity.dispatchKeyEvent(back);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		web.setCanGoBack(false);
		activity.dispatchKeyEvent(back);
		assertTrue(activity.isFinishing());
	}
}
