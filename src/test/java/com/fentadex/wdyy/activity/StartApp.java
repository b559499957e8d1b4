/*
 * Runs the app end to end against a stub server that is already running, acting as a user on a
 * phone, and prints what it sees instead of asserting. It logs in with the account and password
 * system properties and prints the toast. It then starts each next activity by hand from the
 * Intent the previous one recorded: the grid, whose app names it prints, and the web view for the
 * first app, whose loaded address it prints. It stops early when login starts nothing or the grid
 * is empty.
 */
package com.fentadex.wdyy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.fentadex.wdyy.net.Conntection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * 启动器：在 Robolectric 中像手机一样运行本应用，连接已启动的桩服务器（stubs/WodeyyServer）。
 * mvn -B test -Dtest=StartApp -Daccount=zhangsan -Dpassword='pa&ss+1' [-Dserver=https://localhost:8080/wodeyy]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		// Overwrites the shared static address, so every later Conntection request in this run
		// goes to this server.
		Conntection.connectionURL = System.getProperty("server", "https://localhost:8080/wodeyy");
		Context context = RuntimeEnvironment.getApplication();
		Activity login = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		((EditText) login.findViewById(R.id.user_name)).setText(System.getProperty("account", ""));
		((EditText) login.findViewById(R.id.user_pwd)).setText(System.getProperty("password", ""));
		login.findViewById(R.id.loginbtn).performClick();
		waitForDialog();
		System.out.println("提示: " + ShadowToast.getTextOfLatestToast());

		// Null when the login started no activity, for example after a wrong password.
		Intent next = shadowOf(login).getNextStartedActivity();
		if (next == null) {
			return;
		}
		Activity grid = start(next);
		waitForDialog();
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
			System.out.println("应用: " + ((com.fentadex.wdyy.eneity.GridView) gridView.getAdapter().getItem(i)).getText());
		}
		if (gridView.getAdapter().getCount() == 0) {
			return;
		}
		gridView.performItemClick(gridView.getAdapter().getView(0, null, gridView), 0, 0);
		Activity web = start(shadowOf(grid).getNextStartedActivity());
		ShadowWebView webView = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv));
		// After about five seconds waitFor stops quietly, and the line below then prints null.
		StubServerTest.waitFor(() -> webView.getLastLoadedUrl() != null);
		System.out.println("网页: " + webView.getLastLoadedUrl());
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// Needs an Intent whose explicit component names an Activity subclass; asSubclass throws
		// otherwise.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void waitForDialog() throws InterruptedException {
		// Also counts as done when no dialog was ever shown.
		StubServerTest.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}
}
