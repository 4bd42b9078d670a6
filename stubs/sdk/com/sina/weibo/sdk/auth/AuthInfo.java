// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (not served): the app's key, redirect and
// scope, which the stand-in sign-in (SsoHandler) does not need.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}

}
