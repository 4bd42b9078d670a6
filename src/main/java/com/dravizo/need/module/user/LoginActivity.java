/*
 * Login screen that checks a mobile number and password, sends the password as an MD5 string to a
 * login endpoint, and on success saves profile fields to SharedPreferences, announces a UserInfo
 * through NeedAgent and closes. Buttons also start Weibo SSO, WeChat auth, a Douban screen,
 * registration or password reset. The Weibo path runs AuthListener.onComplete, then getUserInfo,
 * then auth, and the SSO callback reaches the handler only through onActivityResult. WeChat
 * results come back through onSuccess, because initViwes registers this activity with NeedAgent
 * and onDestroy removes it. On the first window focus the screen also measures its content area
 * and stores the sizes.
 */
package com.dravizo.need.module.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dravizo.need.NeedApp;
import com.dravizo.need.bean.AuthLoginRequest;
import com.dravizo.need.bean.AuthLoginResult;
import com.dravizo.nerd.net.bean.login.LoginRequest;
import com.dravizo.need.bean.LoginResult;
import com.dravizo.need.bean.LoginResultData;
import com.dravizo.nerd.net.bean.auth.SinaUserInfo;
import com.dravizo.nerd.net.bean.authsina.SinaUserInfoResult;
import com.dravizo.need.bean.user.UserInfo;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.module.user.LoginDoubanActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.need.observer.NeedObserver;
import com.dravizo.nerd.utils.AccessTokenKeeper;
import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.ngc.corelib.utils.DisplayUtils;
import com.ngc.corelib.utils.Logger;
import com.dravizo.nerd.utils.MatchUtils;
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

public class LoginActivity extends BaseActivity implements NeedObserver.WXSuccessObserver {

	private EditText usernameET;
	private EditText passwordET;

	/* wechat */
	private IWXAPI api;
	/* sina */
	/** 授权认证所使用的信息 */
	private AuthInfo mAuthInfo;
	/** 微博 Web 授权类，提供登陆等功能 */
	private SsoHandler mSsoHandler;

	private Oauth2AccessToken mAccessToken;

	/**
	 * Stays null unless the launching intent carried a "Mobile" extra, in which case initViwes
	 * prefills the username field with it.
	 */
	private String mobile;

	@Override
	protected void initData() {
		super.initData();
		if (getIntent().getStringExtra("Mobile") != null) {
			mobile = getIntent().getStringExtra("Mobile");
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_login;
	}

	@Override
	protected String getTitleStr() {
		return "";
	}

	/**
	 * onWindowFocusChanged fires each time focus returns, so this flag limits the measuring and
	 * the preference writes to the first focus of this instance.
	 */
	private boolean hasGet = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (!hasGet) {
				Rect outRect = new Rect();
				View contentView = getWindow().findViewById(android.R.id.content);
				contentView.getDrawingRect(outRect);
				// Content height minus 60 dp, split into three rows; with a drawing rect 1800 px
				// tall and 60 dp converting to 180 px, itemHeight is (1800 - 180) / 3 = 540.
				NeedApp.itemHeight = (outRect.bottom - outRect.top - DisplayUtils.dip2px(this, 60)) / 3;
				Logger.e("-------->" + NeedApp.itemHeight);

				SharedPreferencesAccess.getInstance().putInt("item_height", NeedApp.itemHeight);

				Logger.e("DisplayUtils.getScreenWidth(this)--->" + DisplayUtils.getScreenWidth(this));
				Logger.e("DisplayUtils.getScreenHeight(this)--->" + DisplayUtils.getScreenHeight(this));
				SharedPreferencesAccess.getInstance().putInt("share_width", DisplayUtils.getScreenWidth(this));
				SharedPreferencesAccess.getInstance().putInt("share_heiight", DisplayUtils.getScreenHeight(this));

				hasGet = true;
			}
		}
	}

	@Override
	protected void initViwes() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// The app id is registered here, and loginWechat later sends its request through this same
		// api field.
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Subscribes to WeChat success and failure callbacks; onDestroy unsubscribes so the agent
		// stops notifying this activity once it is destroyed.
		NeedAgent.getNeedAgent().addWxSuccessObservers(this);

		usernameET = (EditText) findViewById(R.id.login_username_et);
		passwordET = (EditText) findViewById(R.id.login_password_et);

		findViewById(R.id.login_close_iv).setOnClickListener(this);
		findViewById(R.id.login_login_iv).setOnClickListener(this);
		findViewById(R.id.login_sina_iv).setOnClickListener(this);
		findViewById(R.id.login_douban_iv).setOnClickListener(this);
		findViewById(R.id.login_google_iv).setOnClickListener(this);
		findViewById(R.id.login_forgot_iv).setOnClickListener(this);
		findViewById(R.id.login_regist_iv).setOnClickListener(this);

		setCloseAction(usernameET, findViewById(R.id.username_close));
		setCloseAction(passwordET, findViewById(R.id.password_close));

		// Prefills the username field with the number read in initData.
		if (mobile != null) {
			usernameET.setText(mobile);
		}
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.login_close_iv:
			finish();
			// The slide-out animation runs after finish, and onBackPressed repeats it so both ways
			// out look alike.
			overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
			break;
		case R.id.login_login_iv:
			login();
			break;
		case R.id.login_sina_iv:
			loginSina();
			break;
		case R.id.login_douban_iv:
			Intent douban = new Intent(this, LoginDoubanActivity.class);
			// Douban and registration are started with REQUEST_CHAIN, but onActivityResult only
			// forwards results to the Weibo SSO handler and does nothing with this request code.
			startActivityForResult(douban, REQUEST_CHAIN);
			break;
		case R.id.login_google_iv:
			// The button with id login_google_iv writes "false" under is_auth and then starts
			// WeChat authorization.
			SharedPreferencesAccess.getInstance().putString("is_auth", "false");
			loginWechat();
			break;
		case R.id.login_forgot_iv:
			Intent forget = new Intent(this, ForgetPassMobileActivity.class);
			startActivity(forget);
			break;
		case R.id.login_regist_iv:
			Intent regist = new Intent(this, RegistActivity.class);
			startActivityForResult(regist, REQUEST_CHAIN);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order (empty number, number format, empty password, password format), and the
	 * first failure shows a tip and returns, so no request is sent.
	 */
	private void login() {
		String mobileStr = usernameET.getText().toString();
		if (TextUtils.isEmpty(mobileStr)) {
			Tips.tipShort(this, "请输入您的手机号码~");
			return;
		}
		if (!MatchUtils.isMobileRight(mobileStr)) {
			Tips.tipShort(this, "请输入正确的手机号码~");
			return;
		}

		String passStr = passwordET.getText().toString();
		if (TextUtils.isEmpty(passStr)) {
			Tips.tipShort(this, "密码为空");
			return;
		}
		if (!MatchUtils.isPwdRight(passStr)) {
			Tips.tipShort(this, "请输入6-20位登录密码~");
			return;
		}

		LoginRequest request = new LoginRequest();
		request.setUsername(mobileStr);
		// Only the MD5 string of the password goes into the request, never the typed text.
		request.setPassword(MD5Util.getMD5String(passStr));

		NetAsyncTask asyncTask = new NetAsyncTask(LoginResult.class, new HttpAsyncTaskListener() {

			@Override
			public void onTaskStart(int requestId) {
				showProgressDialog("正在登录，请稍等~");
			}

			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				dismissProgressDialog();
				// A successful value of 1 means the login was accepted; any other value shows the
				// wrong-account-or-password tip.
				if (result.getSuccessful() == 1) {
					// customer_id is written before the data check, so an accepted login with null
					// data keeps the id but neither notifies observers nor closes the screen.
					SharedPreferencesAccess.getInstance().putString("customer_id", result.getCustomerId());
					LoginResultData loginResultData = ((LoginResult) result).getData();
					if (loginResultData == null) {
						return;
					}
					SharedPreferencesAccess.getInstance().putString("customer_createdate", loginResultData.getCreateDate());
					SharedPreferencesAccess.getInstance().putString("customer_is_apply_finsh", loginResultData.getIs_apply_finsh());
					SharedPreferencesAccess.getInstance().putString("customer_description", loginResultData.getDescription());
					SharedPreferencesAccess.getInstance().putString("customer_defaulticon", loginResultData.getIsDefaultIcon());
					SharedPreferencesAccess.getInstance().putString("customer_name", loginResultData.getUsername());
					SharedPreferencesAccess.getInstance().putString("customer_icon_path", loginResultData.getIconPath());
					// Boolean.valueOf on a string is true only for "true" in any letter case; null
					// or any other text gives false, so question_data is left untouched.
					if (Boolean.valueOf(loginResultData.getIsAnswer())) {
						SharedPreferencesAccess.getInstance().putString("question_data", "isAnswered");
					}

					UserInfo info = new UserInfo();
					info.setAnswerd(Boolean.valueOf(loginResultData.getIsAnswer()));
					info.setName(loginResultData.getUsername());
					info.setPhotoUrl(loginResultData.getIconPath());
					info.setUserId(result.getCustomerId());
					// Observers get the new UserInfo before this screen finishes.
					NeedAgent.getNeedAgent().notifyLoginOrRegistSuccessObserver(info);
					finish();
					overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
				} else {
					Tips.tipLong(LoginActivity.this, "账号或密码错误");
				}
			}

			@Override
			public void onTaskFail(int requestId, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(LoginActivity.this, e.getMessage());
			}
		}, request);
		asyncTask.execute("https://app.vendor.example/api/login");
	}

	private void loginSina() {
		// Builds the Weibo auth info from the app key, redirect URL and the comma-separated scope
		// list; the handler is kept in a field because onActivityResult must forward the SSO
		// result to it.
		mAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.site.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	private void loginWechat() {
		final SendAuth.Req req = new SendAuth.Req();
		// 应用的作用域，获取个人信息
		req.scope = "snsapi_userinfo";
		api.sendReq(req);
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a valid session is saved with AccessTokenKeeper and followed by the user-info
			// request; an invalid one ends the Weibo flow here.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
				Tips.tipLong(LoginActivity.this, "微博登录成功");
				// Passes the uid and token to the Weibo users/show request, which leads on to
				// auth.
				getUserInfo(mAccessToken.getUid(), mAccessToken.getToken());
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

	/**
	 * Sends a GET with uid and access token and a timeout value of 30000, and parses the reply as
	 * SinaUserInfoResult.
	 */
	public void getUserInfo(String uid, String access_token) {
		SinaUserInfo request = new SinaUserInfo();
		request.setAccess_token(access_token);
		request.setUid(uid);
		NetAsyncTask task = new NetAsyncTask(SinaUserInfoResult.class, new HttpAsyncTaskListener() {

			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				SinaUserInfoResult userInfo = (SinaUserInfoResult) result;

				// The uid and token come from the mAccessToken field rather than this method's
				// parameters, and only the Weibo display name is taken from the reply.
				auth(mAccessToken.getUid(), mAccessToken.getToken(),userInfo.getName());
			}

			// Start and failure do nothing, so no progress dialog appears for this request and a
			// failure ends the Weibo login silently.
			@Override
			public void onTaskStart(int requestId) {

			}

			@Override
			public void onTaskFail(int requestId, Exception e) {

			}
		}, request, "GET", 30 * 1000);
		task.execute("https://api.weibo.com/2/users/show.json");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (mSsoHandler != null) {
			// mSsoHandler is only set after loginSina, so before any Weibo attempt returned
			// results are not forwarded.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
	}

	@Override
	public void onSuccess() {
		Tips.tipLong(this, "微信登录成功~");
		finish();
	}

	/**
	 * 进行第三方登录认证
	 */
	private void auth(String wbUid, String wbToken,String username) {
		AuthLoginRequest request = new AuthLoginRequest();
		request.setWbToken(wbToken);
		request.setWbUid(wbUid);
		request.setType("0");
		String extract = SharedPreferencesAccess.getInstance().getString("question_extract", "");
		request.setExtract(extract);
		String isAnswer = SharedPreferencesAccess.getInstance().getString("question_data", "");
		request.setQuestionnaireId(isAnswer);

		NetAsyncTask task = new NetAsyncTask(AuthLoginResult.class, new HttpAsyncTaskListener() {

			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				dismissProgressDialog();
				// On acceptance, stores the id, description and default-icon flag, then builds a
				// UserInfo whose name is the Weibo name when it is not empty and the server's
				// username otherwise.
				if (result.getSuccessful() == 1) {
					SharedPreferencesAccess.getInstance().putString("customer_id", result.getCustomerId());
					AuthLoginResult authLoginResultData = (AuthLoginResult) result;
					SharedPreferencesAccess.getInstance().putString("customer_description", authLoginResultData.getData().getDescription());
					SharedPreferencesAccess.getInstance().putString("customer_defaulticon", authLoginResultData.getData().getIsDefaultIcon());

					UserInfo info = new UserInfo();
					if (TextUtils.isEmpty(username)) {
						info.setName(authLoginResultData.getData().getUsername());
					} else {
						info.setName(username);
					}
					info.setAnswerd(Boolean.valueOf(authLoginResultData.getData().getIsAnswer()));
					info.setPhotoUrl(authLoginResultData.getData().getIconPath());
					info.setUserId(result.getCustomerId());
					NeedAgent.getNeedAgent().notifyLoginOrRegistSuccessObserver(info);
					finish();
				} else {
					// A rejected auth shows the server's error description instead of a fixed
					// message.
					Tips.tipLong(LoginActivity.this, result.getErrorDescription());
				}
			}

			@Override
			public void onTaskStart(int requestId) {
				showProgressDialog("正在授权~");
			}

			@Override
			public void onTaskFail(int requestId, Exception e) {
				// A network failure only closes the dialog, with no tip shown.
				dismissProgressDialog();
			}

		}, request);
		task.execute("http://app.vendor.example/api/auth/login");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViwes.
		NeedAgent.getNeedAgent().removeWxSuccessObservers(this);
	}

	@Override
	public void onFail() {
	}
}
