/*
 * Login response made of the base result fields plus one data payload, which stays null until it
 * is filled.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * 手机号登录的结果
 */
public class LoginResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private LoginResultData data;

	public LoginResultData getData() {
		return data;
	}
}
