// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (not served): the token that a
// sign-in answers with ("uid", "access_token", "expires_in" in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid;
	private String token;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = bundle.getString("uid");
		t.token = bundle.getString("access_token");
		t.expiresTime = System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in")) * 1000L;
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

}
