/*
 * Runs a login screen with phone-and-password sign-in plus Weibo, WeChat and Douban routes, all
 * ending in goAfterLogin, which sends the stored login user on to MainActivity or
 * QuestionsActivity. Phone login checks the input, hashes the password with MD5 and calls
 * Api.login through one cached listener that stores the user and then navigates. Weibo authorizes
 * through the SDK, then fetches the Weibo profile before calling Api.authLogin with that same
 * listener. WeChat results arrive through the NeedAgent observer registered in initViews and
 * removed in onDestroy, while Douban reports back through onActivityResult. The questionnaireId
 * and extract extras on the launching intent go along on each route, as arguments, as forwarded
 * extras or through shared preferences.
 */
package com.dravizo.nerd.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.LoginRegActivity;
import com.dravizo.nerd.module.user.LoginDoubanActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiTaskLisent;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.auth.SinaUserInfo;
import com.dravizo.nerd.net.bean.authsina.SinaUserInfoResult;
import com.dravizo.nerd.net.bean.userinf.UserInfResult;
import com.dravizo.nerd.observer.NeedAgent;
import com.dravizo.nerd.observer.NeedObserver;
import com.dravizo.nerd.utils.AccessTokenKeeper;
import com.dravizo.nerd.utils.ActivitysManager;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends LoginRegActivity implements
		View.OnClickListener, NeedObserver.WXSuccessObserver {

	private static final float DESIGN_WIDTH = 1080.0F;

	private static final float DESIGN_HEIGHT = 1776.0F;

	/** 帐号位置 */
	private static final float SCALE_TOP_ID = 0.1447072F;

	/** 密码位置 */
	private static final float SCALE_TOP_PWD = 0.20945945F;

	/** 登录位置 */
	private static final float SCALE_TOP_LOGIN = 0.2956081F;

	private static final float SCALE_TOP_FORGET = 0.3676802F;

	private static final float SCALE_TOP_BACK = 0.8952703F;
	private static final float SCALE_LEFT_BACK = 0.46574074F;

	private ImageView mWbView;
	private ImageView mWxView;
	private ImageView mDbView;
	private TextView mLoginView;

	private EditText mIdView;
	private EditText mPwdView;

	private TextView mBackView;

	private IWXAPI api;

	// sina
	/** 微博认证信息 */
	private AuthInfo mAuthInfo;

	/** 登陆认证对象 */
	private SsoHandler mSsoHandler;

	/** 微博访问令牌 */
	private Oauth2AccessToken mAccessToken;

	/**
	 * Set true when a phone login starts, and cleared on a failed check or when the request
	 * completes.
	 */
	private boolean isLogin = false;

	@Override
	protected void initViews() {

		// Each call places a view at fractions of the screen, top first and left second; the rows
		// here pass -1 for the left value and get only a top value.
		positionViewScreen(R.id.loginpage_id_layout, SCALE_TOP_ID, -1);
		positionViewScreen(R.id.loginpage_pwd_layout, SCALE_TOP_PWD, -1);
		positionViewScreen(R.id.loginpage_login_layout, SCALE_TOP_LOGIN, -1);
		positionViewScreen(R.id.loginpage_forget, SCALE_TOP_FORGET, -1);
		mWbView = (ImageView) positionViewScreen(R.id.loginpage_wb_view,
				0.6846847F, 0.39074075F);
		mWxView = (ImageView) positionViewScreen(R.id.loginpage_wx_view,
				0.7184685F, 0.5555556F);
		mDbView = (ImageView) positionViewScreen(R.id.loginpage_db_view,
				0.7466216F, 0.71666664F);

		mIdView = (EditText) findViewById(R.id.loginpage_id_view);
		mPwdView = (EditText) findViewById(R.id.loginpage_pwd_view);
		mLoginView = (TextView) findViewById(R.id.loginpage_login_view);

		mLoginView.setOnClickListener(this);

		mWbView.setOnClickListener(this);
		mWxView.setOnClickListener(this);
		mDbView.setOnClickListener(this);

		findViewById(R.id.loginpage_reg).setOnClickListener(this);
		findViewById(R.id.loginpage_forget).setOnClickListener(this);

		// A hardware Enter key arrives as IME_NULL and the keyboard's Go key as IME_ACTION_GO;
		// both submit the form, and any other action returns false so the system handles it.
		mPwdView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// a hardware Enter key reports its down and its up: act on the down only
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				boolean consumed = false;
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_GO) {
					login();
					consumed = true;
				}
				return consumed;
			}
		});

		// canBack comes from the base class; when it is false the back button stays hidden and the
		// first activity tracked by ActivitysManager is removed.
		if (canBack()) {
			mBackView = (TextView) positionViewScreen(R.id.loginpage_go_back,
					SCALE_TOP_BACK, SCALE_LEFT_BACK);
			mBackView.setVisibility(View.VISIBLE);
			mBackView.setOnClickListener(this);
		} else {
			ActivitysManager.removeFirstActivity();
		}

		findViewById(R.id.loginpage).setOnClickListener(this);

		// 无界面参数， 第三参数是否使用检测sdk
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 微信监听
		NeedAgent.getNeedAgent().addWxSuccessObservers(this);

		// Without the WeChat app the icon is replaced by the bind_wx image, and tapping it then
		// only shows the not-installed tip from loginWechat.
		if (!api.isWXAppInstalled()) {
			mWxView.setImageResource(R.drawable.bind_wx);
		}

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_login;
	}

	@Override
	public void onClick(View v) {

		// Registration and forgot-password both open RegActivity and differ only in the trailing 1
		// or 2. Douban login runs in its own activity with request code 255 and a copy of this
		// intent's extras; its result is handled in onActivityResult.
		switch (v.getId()) {
		case R.id.loginpage:
			hideKeyBorad();
			break;
		case R.id.loginpage_login_view:
			login();
			break;
		case R.id.loginpage_reg:
			goActivity(RegActivity.class, true, true, 1);
			break;
		case R.id.loginpage_forget:
			goActivity(RegActivity.class, true, true, 2);
			break;
		case R.id.loginpage_wb_view:
			loginSina();
			break;
		case R.id.loginpage_wx_view:
			loginWechat();
			break;
		case R.id.loginpage_db_view:
			Intent intent = new Intent(this, LoginDoubanActivity.class);
			intent.putExtras(getIntent());
			startActivityForResult(intent, 255);
			break;
		case R.id.loginpage_go_back:
			onBackPressed();
			break;
		}

	}

	/**
	 * Built once on first use and reused by the phone and Weibo logins, so both share the same
	 * progress dialog, user storage and navigation.
	 */
	private ApiTaskLisent mLoginLisenter;

	private ApiTaskLisent getLoginLisenter() {
		if (mLoginLisenter == null) {
			mLoginLisenter = new ApiTaskLisent<UserInfResult, User>(
					UserInfResult.class, this) {
				@Override
				protected void onStart(int requestId) {
					showProgressDialog("正在登录，请稍等~");
				};

				@Override
				protected void onComplete(int requestId) {
					isLogin = false;
					dismissProgressDialog();
				};

				@Override
				protected void onSuccess(int requestId, UserInfResult result,
						User user) {
					goAfterLogin();
				}

				// Stores the returned user under the result's customer id only when both parsed
				// objects are present, so that goAfterLogin in onSuccess can read it through
				// User.getLoginUser; if either is null no user is stored and goAfterLogin does
				// nothing.
				@Override
				protected UserInfResult onBackgroundComplete(int requestId,
						UserInfResult result, User data) {
					if (result != null && data != null) {
						User.setLoginUser(result.getCustomerId(), data);
					}
					return super.onBackgroundComplete(requestId, result, data);
				}
			};
		}
		return mLoginLisenter;
	}

	/**
	 * The checks run in order and the first rule that fails wins: empty phone, malformed phone,
	 * empty password, then password format. For example, a valid number with an empty password
	 * gets the enter-password tip, never reaches the format check, and no request is sent.
	 */
	private void login() {

		isLogin = true;
		String msg = null;

		String tmpMobile = mIdView.getText().toString();
		String tmpPwd = mPwdView.getText().toString();

		if (StringUtils.isEmpty(tmpMobile)) {
			msg = "请输入您的手机号码~";
		} else if (!MatchUtils.isMobileRight(tmpMobile)) {
			msg = "请输入正确的手机号码~";
		} else if (StringUtils.isEmpty(tmpPwd)) {
			msg = "请输入密码~";
		} else if (!MatchUtils.isPwdRight(tmpPwd)) {
			msg = "请输入6-20位登录密码~";
		}

		if (msg != null) {
			Tips.tipShort(this, msg);
			isLogin = false;
			return;
		}

		// Without a questionnaireId on the launching intent the short Api.login overload is used;
		// with one, the id and the extract extra, which may be null, are passed too. In both cases
		// the password goes as its MD5 hash.
		String qId = null;
		String extract = null;
		Intent intent = getIntent();
		if (intent != null) {
			qId = intent.getStringExtra("questionnaireId");
			extract = intent.getStringExtra("extract");
		}

		if (StringUtils.isEmpty(qId)) {
			Api.login(tmpMobile, MD5Util.getMD5String(tmpPwd),
					getLoginLisenter());
		} else {
			Api.login(tmpMobile, MD5Util.getMD5String(tmpPwd), qId, extract,
					getLoginLisenter());
		}
	}

	/**
	 * The scope string lists the Weibo permissions requested; authorization continues in
	 * onActivityResult through authorizeCallBack and ends in AuthListener.
	 */
	private void loginSina() {

		// 创建微博实例
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);

		// 在相关的认证回调事件中处理返回的Token，同时完成与第三方应用账号的绑定操作
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * A valid session saves the token through AccessTokenKeeper and fetches the profile; an
	 * invalid one shows a failure tip with any returned code added. Cancel and SDK errors do
	 * nothing and leave the screen as it is.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Parse data from the Bundle that contains authentication results,
			// and save the data to the Oauth2AccessToken object..
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存登陆的信息
				AccessTokenKeeper.writeAccessToken(LoginActivity.this,
						mAccessToken);
				Tips.tipLong(LoginActivity.this, "微博登录成功");
				getUserInfo(mAccessToken.getUid(), mAccessToken.getToken());
			} else {
				String code = values.getString("code");
				String message = "weibosdk_demo_toast_auth_failed";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Tips.tipLong(LoginActivity.this, message);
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
	 * Requests the Weibo profile by uid and token with a 30000 ms timeout. The response body is
	 * not read: success only calls Api.authLogin with first argument 0, the token's uid and token,
	 * the intent's questionnaire extras and the shared login listener. Failure shows the exception
	 * message.
	 */
	public void getUserInfo(String uid, String token) {
		SinaUserInfo wbInfo = new SinaUserInfo();
		wbInfo.setAccess_token(token);
		wbInfo.setUid(uid);
		NetAsyncTask task = new NetAsyncTask(SinaUserInfoResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskStart(int requestId) {
					}

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						Api.authLogin(0,
								mAccessToken.getUid(), mAccessToken.getToken(),
								getIntent().getStringExtra("questionnaireId"), getIntent().getStringExtra("extract"),
								getLoginLisenter());
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						Tips.tipShort(LoginActivity.this, e.getMessage());
					}
				}, wbInfo, "GET", 30000);
		task.execute("https://api.weibo.com/2/users/show.json");
	}

	/**
	 * The questionnaire extras are written to shared preferences under question_id and
	 * question_extract, because the WeChat request carries only the snsapi_userinfo scope. The
	 * progress dialog opens before the request is sent and is closed by onWxSuccess or onWxFail.
	 */
	private void loginWechat() {
		if (api.isWXAppInstalled()) {
			Intent intnet = getIntent();
			if (intnet != null) {
				SharedPreferencesAccess sp = SharedPreferencesAccess
						.getInstance();
				sp.putString("question_id",
						intnet.getStringExtra("questionnaireId"));
				sp.putString("question_extract",
						intnet.getStringExtra("extract"));
			}

			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			onWxStart();
			api.sendReq(req);

		} else {
			Tips.tipShort(LoginActivity.this, "尚未安装微信");
		}
	}

	/**
	 * super runs first, and the SSO handler exists only after a Weibo attempt. A RESULT_LOGIN_OK
	 * result code moves on to goAfterLogin whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == LoginDoubanActivity.RESULT_LOGIN_OK) {
			goAfterLogin();
		}
	}

	@Override
	public void onWxStart() {
		showProgressDialog("正在登录，请稍等~");
	}

	/**
	 * Unlike the other routes, this one also finishes the activity after opening the next screen.
	 */
	@Override
	public void onWxSuccess() {
		dismissProgressDialog();
		Tips.tipLong(this, "微信登录成功~");
		goAfterLogin();
		finish();
	}

	@Override
	public void onWxFail() {
		dismissProgressDialog();
	}

	/**
	 * Removes the observer added in initViews, so NeedAgent stops notifying this destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		NeedAgent.getNeedAgent().removeWxSuccessObservers(this);
	};

	/**
	 * A user for whom isAnswerV2_0 is true goes to MainActivity and any other user to
	 * QuestionsActivity; with no stored user nothing happens and the screen stays open.
	 */
	private void goAfterLogin() {
		User user = User.getLoginUser();
		if (user != null) {
			if (user.isAnswerV2_0()) {
				goActivity(MainActivity.class, false, true);
			} else {
				goActivity(QuestionsActivity.class, false, true);
			}
		}
	}

}
