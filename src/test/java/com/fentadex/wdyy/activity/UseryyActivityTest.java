/*
 * Checks the login screen against the stub server. login builds a fresh UseryyActivity, types the
 * name and password, presses the login button and waits for any dialog to close. The tests then
 * read the latest toast, the Intent the activity started and whether it is finishing.
 */
package com.fentadex.wdyy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UseryyActivityTest extends StubServerTest {

	private UseryyActivity login(String name, String pwd) throws InterruptedException {
		UseryyActivity activity = Robolectric.buildActivity(UseryyActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.user_name)).setText(name);
		((EditText) activity.findViewById(R.id.user_pwd)).setText(pwd);
		activity.findViewById(R.id.loginbtn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	@Test
	public void rightPasswordOpensTheGrid() throws Exception {
		// 密码含 & 和 +，经 URL 编码后服务器应收到原样
		UseryyActivity activity = login("zhangsan", "pa&ss+1");
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GridViewActivity.class.getName(), next.getComponent().getClassName());
		// "1" is the id the stub returns for zhangsan, and the grid screen receives it as its "id"
		// extra.
		assertEquals("1", next.getStringExtra("id"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyFieldsAndWrongPasswordStayOnLogin() throws Exception {
		// Every call builds a new activity, but the latest toast is shared, so each check reads
		// the message left by the call just before it.
		login("", "x");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		login("zhangsan", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// This password is one character off the right one, so no next screen starts and the login
		// screen stays open.
		UseryyActivity activity = login("zhangsan", "pa&ss+2");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
