/*
 * Shows whether the user has bound a mobile number and three outside accounts, and starts the
 * binding flow for the row that is tapped. Each row's state comes from SharedPreferences
 * (customer_mobile, plus customer_wbstate, customer_dbstate and customer_wxstate, where "0" means
 * unbound) and is drawn as an icon plus a gray or highlight text color. Weibo binding runs inside
 * this activity: loginSina starts SSO, onActivityResult hands the result to the SsoHandler, and
 * AuthListener posts the token to bind_auth. Douban and WeChat results arrive through the
 * NeedAgent AuthSuccessObserver callback instead, so the activity registers itself in initViwes
 * and unregisters in onDestroy.
 */
package com.dravizo.need.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.net.bean.authbind.CustomerBindAuthRequest;
import com.dravizo.need.bean.CustomerBindAuthResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.module.user.LoginDoubanActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.need.observer.NeedObserver;
import com.dravizo.nerd.utils.AccessTokenKeeper;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BindActivity extends BaseActivity implements
		NeedObserver.AuthSuccessObserver {

	/**
	 * Icon and label of each of the four rows; each pair is switched together between the gray
	 * unbound style and the bound style.
	 */
	private ImageView mobileIV;
	private ImageView sinaIV;
	private ImageView doubanIV;
	private ImageView wechatIV;
	private TextView mobileTV;
	private TextView sinaTV;
	private TextView doubanTV;
	private TextView wechatTV;

	/** 微博授权接口实例 */
	private SsoHandler mSsoHandler;

	/** 授权信息 */
	private AuthInfo mAuthInfo;

	/** 微信接口实例 */
	private IWXAPI api;
	
	/**
	 * Last Weibo token parsed by AuthListener; it is saved to AccessTokenKeeper only when its
	 * session is valid.
	 */
	private Oauth2AccessToken mAccessToken;

	@Override
	protected String getTitleStr() {
		return "绑定账户";
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_bind;
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_arrow);
		// Registered here so onAuthSuccess can repaint the douban and wechat rows; it is paired
		// with removeAuthSuccessObservers in onDestroy.
		NeedAgent.getNeedAgent().addAuthSuccessObservers(this);

		// The IWXAPI instance is created and registered under the same app id before loginWechat
		// sends any request through it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		findViewById(R.id.bind_mobile).setOnClickListener(this);
		findViewById(R.id.bind_sina).setOnClickListener(this);
		findViewById(R.id.bind_douban).setOnClickListener(this);
		findViewById(R.id.bind_wechat).setOnClickListener(this);

		mobileIV = (ImageView) findViewById(R.id.bind_mobile_img);
		sinaIV = (ImageView) findViewById(R.id.bind_sina_img);
		doubanIV = (ImageView) findViewById(R.id.bind_douban_img);
		wechatIV = (ImageView) findViewById(R.id.bind_wechat_img);

		mobileTV = (TextView) findViewById(R.id.bind_mobile_txt);
		sinaTV = (TextView) findViewById(R.id.bind_sina_txt);
		doubanTV = (TextView) findViewById(R.id.bind_douban_txt);
		wechatTV = (TextView) findViewById(R.id.bind_wechat_txt);

		// An empty or missing stored mobile counts as unbound; any non-empty value shows the bound
		// style.
		if (TextUtils.isEmpty(SharedPreferencesAccess.getInstance().getString(
				"customer_mobile", ""))) {
			mobileIV.setImageResource(R.drawable.bind_mobile);
			mobileTV.setTextColor(getResources().getColor(R.color.bind_gray));
		} else {
			mobileIV.setImageResource(R.drawable.bind_mobile_);
			mobileTV.setTextColor(getResources().getColor(R.color.ngc_color));
		}
		// For the three account rows only the exact string "0", which is also the default when the
		// key is absent, means unbound; any other stored value, such as the "1" written after a
		// successful bind, shows the bound style.
		if ("0".equals(SharedPreferencesAccess.getInstance().getString(
				"customer_dbstate", "0"))) {
			doubanIV.setImageResource(R.drawable.bind_douban);
			doubanTV.setTextColor(getResources().getColor(R.color.bind_gray));
		} else {
			doubanIV.setImageResource(R.drawable.bind_douban_);
			doubanTV.setTextColor(getResources().getColor(R.color.ngc_color));
		}
		if ("0".equals(SharedPreferencesAccess.getInstance().getString(
				"customer_wbstate", "0"))) {
			sinaIV.setImageResource(R.drawable.bind_sina);
			sinaTV.setTextColor(getResources().getColor(R.color.bind_gray));
		} else {
			sinaIV.setImageResource(R.drawable.bind_sina_);
			sinaTV.setTextColor(getResources().getColor(R.color.ngc_color));
		}
		if ("0".equals(SharedPreferencesAccess.getInstance().getString(
				"customer_wxstate", "0"))) {
			wechatIV.setImageResource(R.drawable.bind_wechat);
			wechatTV.setTextColor(getResources().getColor(R.color.bind_gray));
		} else {
			wechatIV.setImageResource(R.drawable.bind_wechat_);
			wechatTV.setTextColor(getResources().getColor(R.color.ngc_color));
		}
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// Stays null unless a branch picks a target activity; the douban case relies on this to
		// skip navigation when the account is already bound.
		Class<?> clazz = null;
		switch (arg0.getId()) {
		// The mobile row is never refused: with no stored number it opens first-time setup,
		// otherwise the change flow, and both receive FROM=BINDACTIVITY.
		case R.id.bind_mobile:
			if (TextUtils.isEmpty(SharedPreferencesAccess.getInstance()
					.getString("customer_mobile", ""))) {
				clazz = UserCenterSetMobileActivity.class;
			} else {
				clazz = ChangeMobileActivity.class;
			}
			Intent intent = new Intent(this, clazz);
			intent.putExtra("FROM", "BINDACTIVITY");
			startActivity(intent);
			break;
		case R.id.bind_sina:
			if ("0".equals(SharedPreferencesAccess.getInstance().getString(
					"customer_wbstate", "0"))) {
				loginSina();
			} else {
				Tips.tipLong(this, "您已经绑定过了~");
			}
			break;
		case R.id.bind_douban:
			if ("0".equalsIgnoreCase(SharedPreferencesAccess.getInstance()
					.getString("customer_dbstate", "0"))) {
				clazz = LoginDoubanActivity.class;
			} else {
				Tips.tipLong(this, "您已经绑定过了~");
			}
			if (clazz != null) {
				Intent intent1 = new Intent(this, clazz);
				intent1.putExtra("FROM", "BINDACTIVITY");
				startActivity(intent1);
			}
			break;
		case R.id.bind_wechat:
			if ("0".equalsIgnoreCase(SharedPreferencesAccess.getInstance()
					.getString("customer_wxstate", "0"))) {
				// The is_auth flag is stored as "true" before the WeChat request goes out; nothing
				// in this class reads it back.
				SharedPreferencesAccess.getInstance().putString("is_auth",
						"true");
				loginWechat();
			} else {
				Tips.tipLong(this, "您已经绑定过了~");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 微信登陆
	 */
	private void loginWechat() {
		// Asks WeChat for authorization with the snsapi_userinfo scope; the wechat row only
		// changes later, when onAuthSuccess receives type "2".
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		api.sendReq(req);
	}

	/**
	 * 微博登陆
	 */
	private void loginSina() {
		// A new AuthInfo and SsoHandler are built on each tap; the handler is kept in a field
		// because onActivityResult must pass the SSO result back to it.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		if (mSsoHandler != null) {
			// This forward is what lets the SSO flow started by loginSina reach AuthListener; the
			// null check covers results that arrive before any Weibo login was started.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * auth_type : 0为微博 1为豆瓣 2为微信 前面token由微博等通过授权获取得到
	 */
	private void customerBindAuth(String uid, String token, final String type) {
		// Combines the outside account's uid and token with the stored customer_id (empty string
		// if absent) and the type code into one bind request.
		CustomerBindAuthRequest request = new CustomerBindAuthRequest();
		request.setType(type);
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setToken(token);
		request.setUid(uid);
		NetAsyncTask task = new NetAsyncTask(CustomerBindAuthResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						// Only type "0" changes the row and customer_wbstate on success;
						// AuthListener is the only caller and always passes "0", and other type
						// codes get no visible change here.
						if (result.getSuccessful() == 1) {
							if (type.equals("0")) {
								Tips.tipLong(BindActivity.this, "微博绑定成功");
								sinaIV.setImageResource(R.drawable.bind_sina_);
								sinaTV.setTextColor(getResources().getColor(
										R.color.ngc_color));
								SharedPreferencesAccess.getInstance()
										.putString("customer_wbstate", "1");
							}
						} else {
							Tips.tipLong(BindActivity.this,
									result.getErrorDescription());
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						// The dialog opened here is closed in both onTaskSuccess and onTaskFail.
						showProgressDialog("正在授权~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipLong(BindActivity.this, e.getMessage());
					}
				}, request);
		task.execute("http://app.backend.example/app_api/customer/bind_auth");
	}

	@Override
	public void onAuthSuccess(String type) {
		// Type "1" marks douban bound and "2" marks wechat bound, in both the view and
		// preferences, so the next initViwes shows the same state; any other value is ignored.
		if (type.equals("1")) {
			doubanIV.setImageResource(R.drawable.bind_douban_);
			doubanTV.setTextColor(getResources().getColor(R.color.ngc_color));
			SharedPreferencesAccess.getInstance().putString(
					"customer_dbstate", "1");
		} else if (type.equals("2")) {
			wechatIV.setImageResource(R.drawable.bind_wechat_);
			wechatTV.setTextColor(getResources().getColor(R.color.ngc_color));
			SharedPreferencesAccess.getInstance().putString(
					"customer_wxstate", "1");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initViwes so the agent no longer calls back into this
		// activity after it is destroyed.
		NeedAgent.getNeedAgent().removeAuthSuccessObservers(this);
	}

	/**
	 * Receives the Weibo SSO outcome; cancel and exceptions do nothing, so the Weibo row stays as
	 * it was.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a valid session is saved and sent to the server as type "0"; an invalid one
			// leaves the preferences and the view unchanged.
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(BindActivity.this, mAccessToken);
				customerBindAuth(mAccessToken.getUid(), mAccessToken.getToken(), "0");
			} else {
				String code = values.getString("code");
				String message = "weibosdk_demo_toast_auth_failed";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}
}
