// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (not served) and for Weibo's sign-in
// itself: authorize() signs the user in at once, answering on the main looper with this install's uid
// ("wb" + a number made once and kept), a fresh access token and expires_in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;

public class SsoHandler {

	private static final Random RANDOM = new Random();

	private final Activity activity;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", uid());
		values.putString("access_token", "2.00" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
		values.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The answer comes through authorize's listener; nothing arrives through onActivityResult. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private String uid() {
		SharedPreferences sp = activity.getApplicationContext()
				.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = "wb" + (1000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9000000000L);
			sp.edit().putString("uid", uid).commit();
		}
		return uid;
	}

}
