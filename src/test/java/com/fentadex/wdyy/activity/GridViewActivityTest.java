/*
 * Checks GridViewActivity against the in-process stub server that StubServerTest starts before
 * each test. open launches the activity with a user id and waits for the latest dialog to close,
 * failing if it is still showing. The first test checks the grid's items and the Intent a tap
 * starts. The second points the app at a socket that never answers and expects setup not to freeze
 * and the grid to end up empty.
 */
package com.fentadex.wdyy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.fentadex.wdyy.net.Conntection;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest extends StubServerTest {

	private GridViewActivity open(String id) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridViewActivity.class).putExtra("id", id);
		GridViewActivity activity = Robolectric.buildActivity(GridViewActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// waitFor gives up quietly after about five seconds, so the assertion below is what turns
		// a stuck dialog into a failure. It also needs setup to have shown a dialog.
		waitFor(() -> !dialog.isShowing());
		assertFalse(dialog.isShowing());
		return activity;
	}

	@Test
	public void showsTheUsersAppsAndOpensOne() throws Exception {
		// Relies on the stub data giving user "2" exactly these two apps, in this order, each with
		// an icon the server can deliver.
		GridViewActivity activity = open("2");
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(2, adapter.getCount());
		String[] names = { "音乐", "天气" };
		for (int i = 0; i < names.length; i++) {
			com.fentadex.wdyy.eneity.GridView app = (com.fentadex.wdyy.eneity.GridView) adapter.getItem(i);
			assertEquals(names[i], app.getText());
			assertNotNull(app.getBitmap());
		}
		// Position 1 is 天气, so the started Intent must carry its site. getView builds a real cell,
		// so onItemClick can find the tag on it.
		grid.performItemClick(adapter.getView(1, null, grid), 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://weather.example.com/", next.getStringExtra("url"));
	}

	@Test
	public void silentOrUnreachableServerGivesAnEmptyGrid() throws Exception {
		// 只接受连接、从不回答的服务器：请求在后台等待，界面不能卡住
		ServerSocket silent = new ServerSocket(0);
		Conntection.connectionURL = Conntection.connectionURL.replaceFirst(":\\d+/", ":" + silent.getLocalPort() + "/");
		long start = System.currentTimeMillis();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridViewActivity.class).putExtra("id", "1");
		GridViewActivity activity = Robolectric.buildActivity(GridViewActivity.class, intent).setup().get();
		// Setup must return within ten seconds even though the request never gets an answer.
		assertTrue(System.currentTimeMillis() - start < 10000);
		// Closing the socket ends the waiting request, which lets the dialog close.
		silent.close();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
		// With nothing listening on that port any more, a direct request must also come back as
		// "0".
		assertEquals("0", Conntection.PostDataByUrl(Conntection.httpURL("userapp!findAllByuserId.action"), null));
	}
}
