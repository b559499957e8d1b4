// 桩服务器（stand-in）：wodeyy 服务器在此无法获得，这是它的一个小型可运行替身，只用 JDK 自带的 com.sun.net.httpserver。
// 用户和应用来自 stubs/users.txt，图标是 stubs/icons 下的 PNG 文件。
// 单独运行：java stubs/WodeyyServer.java 8080（在项目根目录下）；测试中以 WodeyyServer.start(0) 在进程内启动。
// 只用 HTTPS：自签名证书（CN=localhost）和私钥在 stubs/wodeyy.p12（口令 wodeyy），测试把它当作信任库。
package stubs;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WodeyyServer {
	static final Path DIR = Paths.get("stubs");

	public static HttpServer start(int port) throws IOException, GeneralSecurityException {
		// 账号 -> {用户id, 密码}；用户id -> 该用户的应用（JSON 对象，按文件中的顺序）
		Map<String, String[]> users = new HashMap<String, String[]>();
		Map<String, StringJoiner> apps = new HashMap<String, StringJoiner>();
		for (String line : Files.readAllLines(DIR.resolve("users.txt"), UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("user")) {
				users.put(f[2], new String[] { f[1], f[3] });
			} else if (f[0].equals("app")) {
				apps.computeIfAbsent(f[1], k -> new StringJoiner(",")).add("{\"iconName\":" + q(f[2])
						+ ",\"iconWebsite\":" + q(f[3]) + ",\"iconPath\":" + q(f[4]) + "}");
			}
		}
		char[] password = "wodeyy".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(Files.newInputStream(DIR.resolve("wodeyy.p12")), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/wodeyy/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/wodeyy/".length());
			byte[] body;
			if (name.endsWith(".action")) {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				String[] user = users.get(form.get("account"));
				String json;
				if (form.get("key") == null) {
					json = status("401", "缺少key");
				} else if (name.equals("userapp!loginTest.action")) {
					json = user != null && user[1].equals(form.get("password")) ? status("200", user[0])
							: status("500", "账号或密码错误");
				} else if (name.equals("userapp!findAllByuserId.action")) {
					StringJoiner list = apps.get(form.get("userId"));
					json = "{\"rt\":[" + (list == null ? "" : list) + "]}";
				} else {
					json = status("404", "没有这个方法");
				}
				body = json.getBytes(UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
			} else if (Files.isRegularFile(DIR.resolve(name))) {
				body = Files.readAllBytes(DIR.resolve(name));
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		return server;
	}

	static String status(String status, String msg) {
		return "{\"status\":" + q(status) + ",\"msg\":" + q(msg) + "}";
	}

	static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("wodeyy 桩服务器: https://localhost:" + server.getAddress().getPort() + "/wodeyy");
	}
}
