/*
 * Login screen: a button click copies the two fields into a UserInfo, rejects empty values with a
 * toast, and otherwise runs LoginAsyncTask, which posts the credentials off the UI thread. On a
 * status of "200" the reply's msg value goes to GridViewActivity as the "id" extra, and this
 * screen finishes so it is no longer on the back stack.
 */
package com.fentadex.wdyy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fentadex.wdyy.eneity.UserInfo;
import com.fentadex.wdyy.net.HttpUrlGetData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登陆界面
 */
public class UseryyActivity extends Activity {
	// 用户名
	EditText userNameText;
	// 用户密码
	EditText userPwdText;
	// 点击进行登陆
	Button loginBtn;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.login);

		userNameText = (EditText) this.findViewById(R.id.user_name);
		userPwdText = (EditText) this.findViewById(R.id.user_pwd);
		loginBtn = (Button) this.findViewById(R.id.loginbtn);

		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo userInfo = new UserInfo();
				userInfo.setUserName(userNameText.getText().toString());
				userInfo.setUserPwd(userPwdText.getText().toString());
				// 首先检查用户名密码
				if (checkUserInfo(userInfo)) {
					LoginAsyncTask loginAsyncTask = new LoginAsyncTask();
					loginAsyncTask.execute(userInfo);
				}

			}
		});
	}

	/**
	 * 执行登陆检查，目前判断为空
	 * 
	 * @param userInfo
	 * @return boolean true通过验证，false验证不通过
	 */
	public boolean checkUserInfo(UserInfo userInfo) {
		boolean passed = false;
		// The username is checked first, so at most one toast appears per click, naming the first
		// empty field.
		if (userInfo.getUserName() == null || userInfo.getUserName().equals("")) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (userInfo.getUserPwd() == null
				|| userInfo.getUserPwd().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			passed = true;
		}
		return passed;
	}

	/**
	 * AsyncTask 异步登陆
	 * 泛型三个类型作用
	 * <UserInfo,Void,String>
	 * 		 第一个UserInfo是启动任务时传递给后台任务的传递的参数（登陆是传递账号密码）
	 *       第二个Void是后台任务完成的进度（未使用）
	 *       第三个String后台任务完成后的返回值
	 */
	class LoginAsyncTask extends AsyncTask<UserInfo, Void, String> {
		/**
		 * Shown as soon as the task is constructed in onClick, before execute, and dismissed in
		 * onPostExecute whatever the outcome.
		 */
		private ProgressDialog pdialog = ProgressDialog.show(UseryyActivity.this,
				"", "正在处理...");

		public LoginAsyncTask() {

		}

		@Override
		protected String doInBackground(UserInfo... params) {
			// Runs off the UI thread; the reply text, or "0" on a network error, is handed to
			// onPostExecute.
			return HttpUrlGetData.userLogin(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException when status is absent, which lands in the
					// catch and shows the failure toast; a present but different status leaves the
					// user on the form with no message.
					if (jsonObject.getString("status") != null
							&& jsonObject.getString("status").equals("200")) {
						// 保存正确之后的用户ID,进行传递，以获得图标信息
						String id = jsonObject.getString("msg");
						Toast.makeText(UseryyActivity.this, "登陆成功",
								Toast.LENGTH_SHORT).show();
						// 跳转到主界面
						Intent intent = new Intent (UseryyActivity.this,GridViewActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
						//结束当前界面
						UseryyActivity.this.finish();

					}
				} catch (JSONException e) {
					e.printStackTrace();
					// This also covers a "0" reply from a failed request, since that text is not a
					// JSON object.
					Toast.makeText(UseryyActivity.this, "登陆失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
