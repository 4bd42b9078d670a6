/*
 * Collects a phone number for either sign-up or password reset, checks it locally and against the
 * server, and requests an SMS code before moving on to SmsActivity. The base class's getSubject
 * picks the flow: 1 runs regist and 2 runs changepwd. regOrChg is the single entry point for both
 * the OK button and the keyboard action. Both flows share the isRegisting flag so that only one
 * check-and-send sequence runs at a time. The success path of each flow hands off to sendSms, and
 * getGoIntent attaches the typed number as the PHONE extra that SmsActivity reads.
 */
package com.dravizo.nerd.module;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.LoginRegActivity;
import com.dravizo.nerd.module.user.XieyiActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiTaskLisent;
import com.dravizo.nerd.net.bean.msg.SendMsgResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.Tips;

import org.apache.commons.lang3.StringUtils;

public class RegActivity extends LoginRegActivity implements
		View.OnClickListener {

	private TextView mPhoneView;

	/**
	 * Set before validation and cleared on each exit of regist and changepwd, except the branches
	 * that continue into sendSms, where onComplete clears it; taps made while a request is in
	 * flight return at once.
	 */
	private boolean isRegisting = false;

	@Override
	protected void initViews() {
		positionViewScreen(R.id.regpage_phone_laypout, 0.36936936f, -1);
		positionViewScreen(R.id.regpage_agreement_laypout, 0.8040541f,
				0.5185185f);
		mPhoneView = (TextView) findViewById(R.id.regpage_phone_view);
		findViewById(R.id.regpage_phone_ok).setOnClickListener(this);
		findViewById(R.id.regpage_phone_cancel).setOnClickListener(this);
		findViewById(R.id.loginreg_conceal).setOnClickListener(this);
		findViewById(R.id.loginreg_agreement).setOnClickListener(this);
		mPhoneView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// a hardware Enter key reports its down and its up: act on the down only
						if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
							return true;
						}
						// Returning true for IME_NULL or Done consumes the event so nothing else
						// acts on it; any other action falls through with false.
						boolean handDown = false;
						if (actionId == EditorInfo.IME_NULL
								|| actionId == EditorInfo.IME_ACTION_DONE) {
							hideKeyBorad();
							regOrChg(mPhoneView.getText().toString());
							handDown = true;
							return true;
						}
						return handDown;
					}
				});
		// Opens the soft keyboard on the phone field so typing can start at once.
		showKeyBoard(mPhoneView);

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_reg;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Cancel goes back and OK runs the same path as the keyboard Done action. The two links
		// open XieyiActivity with a title and a page address as extras.
		switch (v.getId()) {
		case R.id.regpage_phone_cancel:
			this.onBackPressed();
			break;
		case R.id.regpage_phone_ok:
			hideKeyBorad();
			regOrChg(mPhoneView.getText().toString());
			break;
		case R.id.loginreg_conceal:
			intent = new Intent(this, XieyiActivity.class);
			intent.putExtra("TITLE", "隐私策略");
			intent.putExtra("loadUrl", "http://203.0.113.1/freeread2/mobileWAP/privacy_policy.html");
			this.startActivity(intent);
			break;
		case R.id.loginreg_agreement:
			intent = new Intent(this, XieyiActivity.class);
			intent.putExtra("TITLE", "Nerd用户服务协议");
			intent.putExtra("loadUrl", "http://203.0.113.1/freeread2/mobileWAP/user_agreement.html");
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Sign-up flow. An empty or badly formed number stops with a tip before any request is made;
	 * for example, an empty string fails the first check and resets isRegisting so the user can
	 * retry.
	 */
	protected void regist(final String phone) {
		if(isRegisting)return;
		isRegisting = true;
		String errMsg = null;
		if (StringUtils.isEmpty(phone)) {
			errMsg = "请输入您的手机号码~";
		} else if (!MatchUtils.isMobileRight(phone)) {
			errMsg = "请输入正确的手机号码~";
		}

		if (errMsg != null) {
			Tips.tipShort(this, errMsg);
			isRegisting = false;
			return;
		}
		

		// For sign-up, a successful check means the number is already taken, so the flow ends
		// there; only the error branch with code "002" proceeds.
		Api.checkPhone(phone, new ApiTaskLisent<VerityPhoneResult, Void>(
				VerityPhoneResult.class, this) {

			@Override
			protected void onSuccess(int requestId, VerityPhoneResult result,
					Void data) {
				isRegisting = false;
				Tips.tipShort(RegActivity.this, "手机号码已存在");
			}

			@Override
			protected void onError(int requestId, String errorCode, Exception exception) {
				// "002": the phone number is not registered yet
				if("002".equals(errorCode)){
					sendSms(phone);
				}else{
					isRegisting = false;
					// Other errors release the guard and then fall back to the listener's default
					// handling.
					super.onError(requestId, errorCode, exception);
				}
			}
		});

	}

	/**
	 * Password-reset flow, the mirror of regist: the local checks are the same, but here the
	 * number must already exist.
	 */
	protected void changepwd(final String phone) {
		if(isRegisting)return;
		isRegisting = true;
		String errMsg = null;
		if (StringUtils.isEmpty(phone)) {
			errMsg = "请输入您的手机号码~";
		} else if (!MatchUtils.isMobileRight(phone)) {
			errMsg = "请输入正确的手机号码~";
		}

		if (errMsg != null) {
			Tips.tipShort(this, errMsg);
			isRegisting = false;
			return;
		}
		
		// Success means the account exists, so the code is sent and isRegisting stays set until
		// sendSms completes. "002" means there is no such account and ends the flow with a tip.
		Api.checkPhone(phone, new ApiTaskLisent<VerityPhoneResult, Void>(
				VerityPhoneResult.class, this) {

			@Override
			protected void onSuccess(int requestId, VerityPhoneResult result,
					Void data) {
				sendSms(phone);
			}

			@Override
			protected void onError(int requestId, String errorCode, Exception exception) {
				if("002".equals(errorCode)){
					isRegisting = false;
					Tips.tipShort(RegActivity.this, "手机号码不存在");
				}else{
					isRegisting = false;
					super.onError(requestId, errorCode, exception);
				}
			}
		});

	}

	/**
	 * Values of getSubject other than 1 or 2 do nothing.
	 */
	protected void regOrChg(String phone) {
		int subject = this.getSubject();
		switch (subject) {
		case 1:
			regist(phone);
			break;
		case 2:
			changepwd(phone);
			break;
		}
	}

	/**
	 * One listener serves both endpoints. isRegisting is released in onComplete, while onSuccess
	 * shows a tip and moves on to SmsActivity.
	 */
	protected void sendSms(String phone) {
		ApiTaskLisent<SendMsgResult, Void> lisent = new ApiTaskLisent<SendMsgResult, Void>(
				SendMsgResult.class, this) {

			@Override
			protected void onSuccess(int requestId, SendMsgResult result,
					Void data) {
				Tips.tipShort(RegActivity.this, "验证码发送成功");
				goActivity(SmsActivity.class, true, true);
			}

			@Override
			protected void onComplete(int requestId) {
				isRegisting = false;
			}
		};
		// Subject 1 requests a sign-up code and subject 2 a reset code, matching the branch taken
		// earlier in regOrChg.
		int subject = this.getSubject();
		switch (subject) {
		case 1:
			Api.sendRegSms(phone, lisent);
			break;
		case 2:
			Api.sendRePwdSms(phone, lisent);
			break;
		}
	}
	
	/**
	 * Reads the field's current text at navigation time and stores it under PHONE, which
	 * SmsActivity.initViews reads back.
	 */
	@Override
	protected Intent getGoIntent(Class clazz,boolean canBack,boolean isAnimation,int subject){
		Intent intent = super.getGoIntent(clazz, canBack, isAnimation, subject);
		intent.putExtra("PHONE", mPhoneView.getText().toString());
		return intent;
	}
}
