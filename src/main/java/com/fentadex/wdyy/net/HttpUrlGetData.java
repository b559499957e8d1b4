/*
 * Turns app requests into POSTs against the server's action resources, passing the parameters in
 * the body through Conntection and returning the raw reply text.
 */
package com.fentadex.wdyy.net;

import com.fentadex.wdyy.eneity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据HTTPURL从服务器获取数据工具类
 */
public class HttpUrlGetData {
	
	/**
	 * 根据服务器端返回的userId请求应用程序图标信息以显示主界面图标界面
	 * @param userId
	 * @return
	 */
	public static String getAppsByUserId(String userId){
		List<String> parameters = new ArrayList<String>();
		// The id is appended without encoding, exactly as received from the login reply.
		parameters.add("userId=" + userId);
		String strURL = Conntection
				.httpURL("userapp!findAllByuserId.action");
		
		return Conntection.PostDataByUrl(strURL, parameters);
	}
	
	/**
	 * 用账号密码向服务器请求登陆，返回服务器端的json结果
	 * @param userInfo
	 * @return
	 */
	public static String userLogin(UserInfo userInfo){
		List<String> parameters = new ArrayList<String>();
		parameters.add("account=" + encode(userInfo.getUserName()));
		parameters.add("password=" + encode(userInfo.getUserPwd()));		
		String strURL = Conntection
				.httpURL("userapp!loginTest.action");		
		return Conntection.PostDataByUrl(strURL, parameters);
	}

	// 对表单参数值进行URL编码，避免&、+等字符破坏参数
	private static String encode(String value) {
		// String.valueOf turns a null value into the text "null" instead of failing.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the unencoded text; every Java platform must support UTF-8, so this
			// branch is not expected to run.
			return text;
		}
	}

}
