/*
 * Receives WeChat's answers in an activity of its own: onCreate and onNewIntent pass each incoming
 * intent to the WeChat API, which calls back onReq or onResp on this object. Only a sign-in answer
 * does any work; every other request or answer just closes the activity. On a sign-in answer the
 * SP flag is read and cleared, and it chooses between a bind and a full sign-in, whose AuthSignIn
 * callbacks notify the nerd and need NeedAgent trees.
 */
package com.dravizo.nerd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravizo.nerd.module.user.AuthSignIn;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.userinf.UserInfResult;
import com.dravizo.nerd.observer.NeedAgent;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers here. A sign-in answer (SendAuth.Resp) binds WeChat to the signed-in user when
 * SP "is_auth" is "true" (set by the settings screen; the auth observers hear "2"), otherwise it
 * signs in with WeChat (auth/login type "2", with the questionnaire, AuthSignIn.login), stores the user
 * for both trees (AuthSignIn) and tells the WeChat observers of both trees.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the latest answer when this instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof SendAuth.Resp)) {
			finish();
			return;
		}
		SharedPreferencesAccess sp = SharedPreferencesAccess.getInstance();
		// The flag is cleared before the error check, so after a cancelled or failed answer the
		// next answer is also treated as a sign-in.
		boolean isAuth = "true".equals(sp.getString("is_auth", "false"));
		sp.putString("is_auth", "false");
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			// Only sign-in mode reports the failure; a failed bind notifies no observer.
			if (!isAuth) {
				notifyWxFail();
			}
			finish();
			return;
		}
		String code = ((SendAuth.Resp) resp).code;
		if (isAuth) {
			AuthSignIn.bind(this, "2", "微信", resp.openId, code);
		} else {
			login(resp.openId, code);
		}
	}

	private void login(String openId, String code) {
		AuthSignIn lisent = new AuthSignIn(this) {

			@Override
			protected void onStart(int requestId) {
				// Start is announced only to the nerd tree's observers, while success and failure
				// reach both trees.
				NeedAgent.getNeedAgent().notifyWxStartObservers();
			}

			@Override
			protected void onSuccess(int requestId, UserInfResult result, User data) {
				// super runs first, so AuthSignIn has handled the result before any observer is
				// told.
				super.onSuccess(requestId, result, data);
				NeedAgent.getNeedAgent().notifyWxSuccessObservers();
				com.dravizo.need.observer.NeedAgent.getNeedAgent().notifyWxSuccessObservers();
			}

			@Override
			protected void onError(int requestId, Exception exception) {
				super.onError(requestId, exception);
				notifyWxFail();
			}
		};
		lisent.login(2, openId, code);
	}

	private void notifyWxFail() {
		NeedAgent.getNeedAgent().notifyWxFailObservers();
		com.dravizo.need.observer.NeedAgent.getNeedAgent().notifyWxFailObservers();
	}
}
