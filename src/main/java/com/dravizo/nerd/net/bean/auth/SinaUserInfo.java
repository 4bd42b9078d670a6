/*
 * Request bean whose access_token and uid go out as same-named parameters through
 * ReflectUtil.getHttpList.
 */
package com.dravizo.nerd.net.bean.auth;

import com.dravizo.nerd.http.bean.BaseRequest;

public class SinaUserInfo extends BaseRequest {

	private String access_token;
	private String uid;

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
