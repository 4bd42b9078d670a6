/*
 * Response bean for the authorized login. The common fields come from BaseResult, and the login
 * payload sits in data, which is null until set.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.bean.authsina.AuthLoginResultData;

/**
 * @Description:  授权登录
 */
public class AuthLoginResult extends BaseResult {
	private AuthLoginResultData data;

	public AuthLoginResultData getData() {
		return data;
	}

	public void setData(AuthLoginResultData data) {
		this.data = data;
	}
}
