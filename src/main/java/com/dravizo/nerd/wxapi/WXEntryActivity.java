package com.dravizo.nerd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiTaskLisent;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.authbind.CustomerBindAuthRequest;
import com.dravizo.nerd.net.bean.authbind.CustomerBindAuthResult;
import com.dravizo.nerd.net.bean.userinf.UserInfResult;
import com.dravizo.nerd.observer.NeedAgent;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * WeChat answers here. A sign-in answer (SendAuth.Resp) binds WeChat to the signed-in user when
 * SP "is_auth" is "true" (set by the settings screen; the auth observers hear "2"), otherwise it
 * signs in with WeChat (auth/login type "2", with the questionnaire kept in SP), stores the user
 * and tells the WeChat observers of both trees.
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
		boolean isAuth = "true".equals(sp.getString("is_auth", "false"));
		sp.putString("is_auth", "false");
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			if (!isAuth) {
				notifyWxFail();
			}
			finish();
			return;
		}
		String code = ((SendAuth.Resp) resp).code;
		if (isAuth) {
			bindAuth(resp.openId, code);
		} else {
			login(resp.openId, code, sp.getString("question_id", null), sp.getString("question_extract", null));
		}
	}

	private void login(String openId, String code, String questionnaireId, String extract) {
		ApiTaskLisent<UserInfResult, User> lisent = new ApiTaskLisent<UserInfResult, User>(UserInfResult.class, this) {

			@Override
			protected void onStart(int requestId) {
				NeedAgent.getNeedAgent().notifyWxStartObservers();
			}

			@Override
			protected UserInfResult onBackgroundComplete(int requestId, UserInfResult result, User data) {
				if (result != null && data != null) {
					User.setLoginUser(result.getCustomerId(), data);
				}
				return super.onBackgroundComplete(requestId, result, data);
			}

			@Override
			protected void onSuccess(int requestId, UserInfResult result, User data) {
				NeedAgent.getNeedAgent().notifyWxSuccessObservers();
				com.dravizo.need.observer.NeedAgent.getNeedAgent().notifyWxSuccessObservers();
			}

			@Override
			protected void onError(int requestId, Exception exception) {
				super.onError(requestId, exception);
				notifyWxFail();
			}

			@Override
			protected void onComplete(int requestId) {
				finish();
			}
		};
		if (StringUtils.isEmpty(questionnaireId)) {
			Api.authLogin(2, openId, code, lisent);
		} else {
			Api.authLogin(2, openId, code, questionnaireId, extract, lisent);
		}
	}

	private void notifyWxFail() {
		NeedAgent.getNeedAgent().notifyWxFailObservers();
		com.dravizo.need.observer.NeedAgent.getNeedAgent().notifyWxFailObservers();
	}

	private void bindAuth(String openId, String code) {
		CustomerBindAuthRequest request = new CustomerBindAuthRequest();
		request.setType("2");
		request.setCustomer_id(Api.getCustomerId());
		request.setToken(code);
		request.setUid(openId);

		NetAsyncTask task = new NetAsyncTask(CustomerBindAuthResult.class, new HttpAsyncTaskListener() {

			@Override
			public void onTaskStart(int requestId) {
			}

			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				if (result.getSuccessful() == 1) {
					Tips.tipLong(WXEntryActivity.this, "微信绑定成功");
					NeedAgent.getNeedAgent().notifyAuthSuccessObservers("2");
					com.dravizo.need.observer.NeedAgent.getNeedAgent().notifyAuthSuccessObservers("2");
				} else {
					Tips.tipLong(WXEntryActivity.this, result.getErrorDescription());
				}
				finish();
			}

			@Override
			public void onTaskFail(int requestId, Exception e) {
				Tips.tipShort(WXEntryActivity.this, e.getMessage());
				finish();
			}
		}, request);
		task.execute("https://api.app.example/api_new/customer/bind_auth");
	}
}
