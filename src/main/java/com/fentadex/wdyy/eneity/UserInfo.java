/*
 * Holds a login name and password as plain mutable fields, with no checks in the getters or
 * setters.
 */
package com.fentadex.wdyy.eneity;

/**
 * 用户登陆信息实体类
 */
public class UserInfo {
	// 用户名
	private String userName;
	// 用户密码
	private String userPwd;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
