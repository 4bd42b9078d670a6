package com.dravizo.nerd.module.user;

import android.app.Activity;
import android.content.Intent;

import com.dravizo.need.bean.user.UserInfo;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiTaskLisent;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.authbind.CustomerBindAuthRequest;
import com.dravizo.nerd.net.bean.authbind.CustomerBindAuthResult;
import com.dravizo.nerd.net.bean.userinf.UserInfResult;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

import org.apache.commons.lang3.StringUtils;

/**
 * What the WeChat (WXEntryActivity) and Douban (LoginDoubanActivity) answers share, for both trees.
 * As the listener of an auth/login it stores the user under nerd's keys and need's (as need's
 * LoginActivity.login does), shows it on need's home and closes the activity; bind() binds the
 * account to the signed-in user and tells the auth observers of both trees.
 */
public abstract class AuthSignIn extends ApiTaskLisent<UserInfResult, User> {

	private final Activity activity;

	public AuthSignIn(Activity activity) {
		super(UserInfResult.class, activity);
		this.activity = activity;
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
		SharedPreferencesAccess sp = SharedPreferencesAccess.getInstance();
		sp.putString("customer_createdate", data.getCreateDate());
		sp.putString("customer_is_apply_finsh", data.getIs_apply_finish());
		sp.putString("customer_description", data.getDescription());
		sp.putString("customer_defaulticon", String.valueOf(data.isDefaultIcon()));
		sp.putString("customer_name", data.getUsername());
		sp.putString("customer_icon_path", data.getIconPath());
		if (data.isAnswer()) {
			sp.putString("question_data", "isAnswered");
		}

		UserInfo info = new UserInfo();
		info.setAnswerd(data.isAnswer());
		info.setName(data.getUsername());
		info.setPhotoUrl(data.getIconPath());
		info.setUserId(result.getCustomerId());
		NeedAgent.getNeedAgent().notifyLoginOrRegistSuccessObserver(info);
	}

	@Override
	protected void onComplete(int requestId) {
		activity.finish();
	}

	/**
	 * auth/login of this type carrying the questionnaire answered before signing in: nerd's (the
	 * screen's extras, else SP question_id/question_extract as nerd's LoginActivity keeps them), else
	 * need's (SP question_data when it holds an id, not a flag such as "isAnswered"/"Answerd").
	 */
	public void login(int type, String uid, String token) {
		SharedPreferencesAccess sp = SharedPreferencesAccess.getInstance();
		Intent from = activity.getIntent();
		String id = StringUtils.defaultIfEmpty(from.getStringExtra("questionnaireId"), sp.getString("question_id", ""));
		String extract = StringUtils.defaultIfEmpty(from.getStringExtra("extract"), sp.getString("question_extract", ""));
		String need = sp.getString("question_data", "");
		if (StringUtils.isEmpty(id) && !"isAnswered".equals(need) && !"Answerd".equals(need)) {
			id = need;
		}
		if (StringUtils.isEmpty(id)) {
			Api.authLogin(type, uid, token, this);
		} else {
			Api.authLogin(type, uid, token, id, extract, this);
		}
	}

	/** Binds the account (type "1" Douban, "2" WeChat, named name in the tips), then closes activity. */
	public static void bind(final Activity activity, final String type, final String name, String uid, String token) {
		CustomerBindAuthRequest request = new CustomerBindAuthRequest();
		request.setType(type);
		request.setCustomer_id(Api.getCustomerId());
		request.setToken(token);
		request.setUid(uid);

		NetAsyncTask task = new NetAsyncTask(CustomerBindAuthResult.class, new HttpAsyncTaskListener() {

			@Override
			public void onTaskStart(int requestId) {
			}

			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				if (result.getSuccessful() == 1) {
					Tips.tipLong(activity, name + "绑定成功");
					com.dravizo.nerd.observer.NeedAgent.getNeedAgent().notifyAuthSuccessObservers(type);
					NeedAgent.getNeedAgent().notifyAuthSuccessObservers(type);
				} else {
					Tips.tipLong(activity, result.getErrorDescription());
				}
				activity.finish();
			}

			@Override
			public void onTaskFail(int requestId, Exception e) {
				Tips.tipShort(activity, e.getMessage());
				activity.finish();
			}
		}, request);
		task.execute("https://api.app.example/api_new/customer/bind_auth");
	}
}
