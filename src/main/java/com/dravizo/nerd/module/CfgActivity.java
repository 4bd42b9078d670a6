/*
 * Settings screen for the signed-in user: it shows and starts account bindings (Weibo, WeChat, Db,
 * phone), password change, logout, cache clearing, a WeChat share, feedback and about. Binding
 * state lives in SharedPreferences string flags "customer_wbstate", "customer_wxstate" and
 * "customer_dbstate", where "0" or a missing key means unbound. updateBindState turns those flags
 * into icons in initViews and again in onRestart. Weibo binding runs SSO through SsoHandler, whose
 * result arrives via onActivityResult and AuthListener, then customerBindAuth posts the token to
 * the server. WeChat and Db are marked bound through onAuthSuccess, which is registered with
 * NeedAgent in initViews and removed in onDestroy.
 */
package com.dravizo.nerd.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.module.others.AboutUsActivity;
import com.dravizo.nerd.module.others.CallBackActivity;
import com.dravizo.nerd.module.user.ChangeMobileActivity;
import com.dravizo.nerd.module.user.ChangePassActivity;
import com.dravizo.nerd.module.user.LoginDoubanActivity;
import com.dravizo.nerd.module.user.UserCenterSetMobileActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.authbind.CustomerBindAuthRequest;
import com.dravizo.nerd.net.bean.authbind.CustomerBindAuthResult;
import com.dravizo.nerd.observer.NeedAgent;
import com.dravizo.nerd.observer.NeedObserver;
import com.dravizo.nerd.utils.AccessTokenKeeper;
import com.dravizo.nerd.utils.ActivitysManager;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.Utils;
import com.dravizo.nerd.views.NGCCommonDialog;
import com.ngc.corelib.utils.DataCleanManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class CfgActivity extends BaseActivity implements View.OnClickListener,
		NeedObserver.AuthSuccessObserver {

	private ImageView mWbView;
	private ImageView mWxView;
	private ImageView mDbView;
	private ImageView mPhoneView;
	private ImageView mChgPassView;
	private ImageView mLoginOutView;
	private ImageView mFeedbackView;
	private ImageView mShearView;


	private AuthInfo mAuthInfo;

	/**
	 * Created anew on each Weibo tap in loginSina; it stays null until then, and onActivityResult
	 * forwards results only when it is set.
	 */
	private SsoHandler mSsoHandler;
	/** 认证后的 AccessToken */

	private Oauth2AccessToken mAccessToken;
	private IWXAPI api;
	/**
	 * Starts true but is overwritten once in initViews, so an install or uninstall of WeChat while
	 * this screen lives is not seen.
	 */
	private boolean isWXAppInstalled = true;
	private ImageView mClearCacheView;
	private ImageView mAboutView;

	@Override
	protected int getLayoutResID() {

		return R.layout.activity_cfg;
	}

	@Override
	protected void initViews() {

		mWbView = (ImageView) this.findViewById(R.id.cfgpage_wb);
		mWxView = (ImageView) this.findViewById(R.id.cfgpage_wx);
		mDbView = (ImageView) this.findViewById(R.id.cfgpage_db);
		mPhoneView = (ImageView) this.findViewById(R.id.cfgpage_phone);
		mChgPassView = (ImageView) this.findViewById(R.id.cfgpage_chgpass);
		mLoginOutView = (ImageView) this.findViewById(R.id.cfgpage_logout);
		mFeedbackView = (ImageView) this.findViewById(R.id.cfgpage_feedback);
		mShearView = (ImageView) this.findViewById(R.id.cfgpage_shear);
		mClearCacheView = (ImageView) this.findViewById(R.id.cfgpage_clearcache);
		mAboutView = (ImageView) this.findViewById(R.id.cfgpage_about);

		// Paired with removeAuthSuccessObservers in onDestroy; both must stay so that
		// onAuthSuccess only reaches a live activity.
		NeedAgent.getNeedAgent().addAuthSuccessObservers(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Read only after createWXAPI and registerApp, so the check runs against a registered API
		// object.
		isWXAppInstalled = api.isWXAppInstalled();

		mWbView.setOnClickListener(this);
		mWxView.setOnClickListener(this);
		mDbView.setOnClickListener(this);
		mPhoneView.setOnClickListener(this);
		mChgPassView.setOnClickListener(this);
		mLoginOutView.setOnClickListener(this);
		mFeedbackView.setOnClickListener(this);
		mShearView.setOnClickListener(this);
		mAboutView.setOnClickListener(this);
		mClearCacheView.setOnClickListener(this);
		
		// Puts the button in the same disabled state the clear-cache confirm handler leaves it in.
		if (!Utils.getHasLocalCache()) {
			mClearCacheView.setEnabled(false);
			mClearCacheView.setImageResource(R.drawable.other_clearcache_no);
		}

		updateBindState();
	}

	/**
	 * The phone and password icons follow the user's phone, while the three account icons follow
	 * the preference flags, each defaulting to "0". For example, customer_wbstate "1" gives
	 * bind_wb; any value other than "0", such as "2", also counts as bound.
	 */
	private void updateBindState() {
	
		String mobile = User.getLoginUser().getPhone();
		
		if (!TextUtils.isEmpty(mobile)) {
			mPhoneView.setImageResource(R.drawable.bind_phone);
			mChgPassView.setImageResource(R.drawable.mgr_mdpass);
		} else {
			mPhoneView.setImageResource(R.drawable.bind_phone_no);
			mChgPassView.setImageResource(R.drawable.mgr_mdpass_unable);
		}

		if ("0".equals(SharedPreferencesAccess.getInstance().getString("customer_dbstate", "0"))){
			mDbView.setImageResource(R.drawable.bind_db_no);
		}else  {
			mDbView.setImageResource(R.drawable.bind_db);
		}
		
		if("0".equals(SharedPreferencesAccess.getInstance().getString("customer_wbstate", "0"))){
			mWbView.setImageResource(R.drawable.bind_wb_no);
		} else {
			mWbView.setImageResource(R.drawable.bind_wb);
		}

		if ("0".equals(SharedPreferencesAccess.getInstance().getString("customer_wxstate", "0")))  {
			mWxView.setImageResource(R.drawable.bind_wx_no);
		} else {
			mWxView.setImageResource(R.drawable.bind_wx);
		}
	}

	@Override
	public void onClick(View v) {
		SharedPreferencesAccess sp = SharedPreferencesAccess.getInstance();
		switch (v.getId()) {
		case R.id.cfgpage_wb:
			// Each account case checks its flag first, so an already bound account only gets a
			// toast and no second binding attempt starts.
			if("0".equals(sp.getString("customer_wbstate", "0"))){
				loginSina();				
			}else{
				Tips.tipLong(this, "您已经绑定过了~");				
			}
			break;
		case R.id.cfgpage_wx:
			if (!isWXAppInstalled) {
				Tips.tipShort(this, "尚未安装微信");
			} else {
				if("0".equals(sp.getString("customer_wxstate", "0"))){
					// Written before loginWechat runs, so the flag is already stored when the auth
					// request goes out.
					SharedPreferencesAccess.getInstance().putString(
							"is_auth", "true");
					loginWechat();					
				}else{
					Tips.tipLong(this, "您已经绑定过了~");					
				}
			}
			break;
		case R.id.cfgpage_db:
			if("0".equals(sp.getString("customer_dbstate", "0"))){
				Intent intent = new Intent(this, LoginDoubanActivity.class);
				intent.putExtra("FROM","BINDACTIVITY");
				startActivity(intent);				
			} else {
				Tips.tipLong(this, "您已经绑定过了~");
			}
	
			break;
		case R.id.cfgpage_phone:
			// A stored customer_mobile picks the change-mobile screen over the set-mobile one.
			{
				Class<?> clazz;
				String str =SharedPreferencesAccess.getInstance()
						.getString("customer_mobile", "");
				
				if (TextUtils.isEmpty(str)){
					clazz = UserCenterSetMobileActivity.class;
				} else {
					clazz = ChangeMobileActivity.class;
				}
				Intent intent = new Intent(this, clazz);
				intent.putExtra("FROM","BINDACTIVITY");
				startActivity(intent);
			}
			break;
		case R.id.cfgpage_chgpass:
			// Declared at switch scope, so the feedback case below reuses this variable; moving
			// feedback above this case would no longer compile.
			Class<?> clazz = null;
			// Without a phone, clazz stays null, so only the toast appears and nothing starts.
			if (TextUtils.isEmpty(User.getLoginUser().getPhone())){
				Tips.tipLong(this, "您没有绑定手机号");
			}else {
				clazz = ChangePassActivity.class;
			}

			if (clazz != null) {
				Intent intent = new Intent(this, clazz);
				startActivity(intent);
			}
			break;
		case R.id.cfgpage_logout:
			final NGCCommonDialog dialog = new NGCCommonDialog();
			dialog.setMessage("您确定要退出登录吗?");
			// The positive slot carries the cancel label and only dismisses; the negative slot
			// carries the confirm label and does the logout.
			dialog.setPositiveBtn("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			dialog.setNegativeBtn("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();	
					// The user is cleared and the signed-in user's screens are closed before
					// LoginActivity starts, so Back there brings none of them back.
					User.clearLoginUser();
					ActivitysManager.finishAll();
					Intent intent = new Intent(CfgActivity.this,LoginActivity.class);
					startActivity(intent);										
				}
			});
			// Both this dialog and the clear-cache one use the tag "EXIT".
			dialog.show(getSupportFragmentManager(), "EXIT");
			break;
		case R.id.cfgpage_clearcache:
			final NGCCommonDialog dialogClearCache = new NGCCommonDialog();
			dialogClearCache.setMessage("您确定要清除缓存吗？");
			dialogClearCache.setPositiveBtn("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogClearCache.dismiss();					
				}
			});
			dialogClearCache.setNegativeBtn("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogClearCache.dismiss();	
					mClearCacheView.setEnabled(false);
					mClearCacheView.setImageResource(R.drawable.other_clearcache_no);
					// Confirming deletes the cached images and files, disables the button and
					// resets the cache flag in the same step, so the button cannot be pressed again.
					Utils.getImageLoader(CfgActivity.this).clearDiscCache();
					DataCleanManager.cleanInternalCache(CfgActivity.this);
					Utils.setHasLocalCache(false);
				}
			});
			dialogClearCache.show(getSupportFragmentManager(), "EXIT");
				
			break;
		case R.id.cfgpage_shear:
			recommend();
			break;
		case R.id.cfgpage_feedback:
			clazz = CallBackActivity.class;
			 // Declared at switch scope, so the about case assigns this same variable; the about
			 // case must stay after this one.
			 Intent intent = new Intent(this, clazz);
			 startActivity(intent);
			break;
		case R.id.cfgpage_about:
			intent = new Intent(this,AboutUsActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calls super first, then hands the result to the Weibo SSO handler, which is what lets
		// AuthListener run at all.
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 当页面重新加载后重新获取绑定好的帐号绑定 */

	@Override
	protected void onRestart() {
		super.onRestart();
		// Icons are re-read from the flags after returning from another screen, so a binding
		// changed meanwhile shows up.
		updateBindState();
	}

	/**
	 * 微信登录
	 */
	private void loginWechat() {
		if (isWXAppInstalled) {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			api.sendReq(req);

		} else {
			Tips.tipShort(this,"尚未安装微信");
		}
	}

	/**
	 * Builds the auth info and handler for each tap. authorize only delivers to AuthListener once
	 * onActivityResult has forwarded the result.
	 */
	private void loginSina() {
		// 创建授权认证信息
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.app.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());

	}

	/**
	 * 微博认证授权回调类。SSO 授权时，需要在 {@link #onActivityResult} 中调用
	 * {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// With a valid session, the token is saved and bound with type "0". Otherwise a toast
			// shows the failure text, with the returned "code" appended when one exists.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(CfgActivity.this, mAccessToken);

				customerBindAuth(mAccessToken.getUid(), mAccessToken.getToken(),
						"0");

			} else {
				String code = values.getString("code");
				String message = "weibosdk_demo_toast_auth_failed";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Tips.tipLong(CfgActivity.this, message);
			}
		}

		/**
		 * Cancel and SDK errors leave the icon and flags unchanged, so the user can tap again.
		 */
		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

	}

		/**
		 * 授权成功刷新
		 */
	@Override
	public void onAuthSuccess(String type) {
		// Type must be non-null. "1" marks Db and "2" marks WeChat as bound; any other value
		// changes nothing. Both User and the preference flag are set, so updateBindState agrees on
		// the next refresh.
		if (type.equals("1")) {
			mDbView.setImageResource(R.drawable.bind_db);
			User.getLoginUser().setDbstate(1);
			SharedPreferencesAccess.getInstance().putString(
					"customer_dbstate", "1");
		}else if (type.equals("2")) {
			mWxView.setImageResource(R.drawable.bind_wx);
			User.getLoginUser().setWxstate(1);
			SharedPreferencesAccess.getInstance().putString("customer_wxstate",
					"1");
		}
	}

	/**
	 * 网络请求 绑定授权
	 */
	private void customerBindAuth(String uid, String token, final String type) {

		// 初始化封装请求实体
		CustomerBindAuthRequest request = new CustomerBindAuthRequest();
		request.setType(type);
		request.setCustomer_id(Api.getCustomerId());
		request.setToken(token);
		request.setUid(uid);

		// onTaskStart shows the progress dialog, and both the success and failure paths dismiss it
		// before showing any toast.
		NetAsyncTask task = new NetAsyncTask(CustomerBindAuthResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();

						// A result counts as success only when getSuccessful() is 1, otherwise the
						// server's error text is shown. Only type "0" updates the Weibo icon and
						// flag, and that is the only type passed in this class.
						if (result.getSuccessful() == 1) {
							if (type.equals("0")) {
								Tips.tipLong(CfgActivity.this,"微博绑定成功");
								mWbView.setImageResource(R.drawable.bind_wb);
								User.getLoginUser().setWbstate(1);
								SharedPreferencesAccess.getInstance().putString(
										"customer_wbstate", "1");
							}

						} else {
							Tips.tipLong(CfgActivity.this,result.getErrorDescription());
						}

					}

					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在授权~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(CfgActivity.this, e.getMessage());
					}
				}, request);

		// The request is sent asynchronously, so the method returns before any listener callback
		// runs.
		task.execute("https://api.app.example/api_new/customer/bind_auth");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		NeedAgent.getNeedAgent().removeAuthSuccessObservers(this);
	}

	/**
	 * 适应微信好友分享
	 */
	private void recommend() {

		String str = "给喜欢读书的同学介绍这个阅读推荐神器Nerd，挖掘好多喜欢的知识";

		// The app is registered again before sending, as in initViews, so the share does not
		// depend on that earlier call.
		api.registerApp("YOUR_WECHAT_APP_ID");

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.app.example/download.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "Nerd";
		msg.description = str;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);
		// The launcher icon becomes the thumbnail bytes; passing true recycles the decoded bitmap
		// after it has been compressed.
		msg.thumbData = bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// WXSceneSession sends the link to a chosen chat rather than to the moments feed.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. Compression writes into output
		// before any recycle, which keeps the bitmap valid while its pixels are read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, so the catch only guards the checked
			// signature.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Builds a transaction id by appending the current milliseconds to the type, e.g. type
	 * "webpage" at millis 123456 gives "webpage123456". A null type yields the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
