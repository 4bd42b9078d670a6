/*
 * Sent through ReflectUtil.getHttpList as type, token and uid plus the inherited customer_id; any
 * field left null is omitted.
 */
package com.dravizo.nerd.net.bean.authbind;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

/**
 * type "0" Weibo, "1" Douban, "2" WeChat.
 */
public class CustomerBindAuthRequest extends CustomerIdRequest {

	private String type;
	private String token;
	private String uid;

	public void setType(String type) {
		this.type = type;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
