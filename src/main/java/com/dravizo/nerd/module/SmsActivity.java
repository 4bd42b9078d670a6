/*
 * Takes the SMS code for the phone number passed in as PHONE, verifies it with the server and
 * moves to PwdActivity on success, again carrying the number as PHONE. verifyPhone checks the code
 * locally and then calls verityPhoneCode. verityPhoneCode posts the phone and code through
 * NetAsyncTask, showing a progress dialog from task start until its result arrives. The no-SMS
 * button is throttled through startTime; it asks for confirmation and then calls sendSms, which
 * requests a new code of the type chosen by getSubject. The privacy and agreement links open
 * XieyiActivity just as on the phone entry page.
 */
package com.dravizo.nerd.module;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.LoginRegActivity;
import com.dravizo.nerd.module.user.XieyiActivity;
import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.nerd.net.bean.msg.SendMsgResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeResult;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.NGCCommonDialog;

public class SmsActivity extends LoginRegActivity implements
		View.OnClickListener {

	private TextView mSmsView;

	/**
	 * Read once from the PHONE extra in initViews and used for verification, resends and the next
	 * page; it is null if the extra is missing.
	 */
	private String phone;
	/**
	 * Time of the last tap on the no-SMS button. It starts at 0, so the first tap passes the
	 * 8-second check.
	 */
	private long startTime;

	@Override
	protected void initViews() {
		phone = getIntent().getStringExtra("PHONE");
		positionViewScreen(R.id.smspage_sms_laypout, 0.36936936f, -1);
		positionViewScreen(R.id.smspage_agreement_laypout, 0.8040541f,
				0.5185185f);
		mSmsView = (TextView) findViewById(R.id.smspage_sms_view);
		findViewById(R.id.smspage_sms_ok).setOnClickListener(this);
		findViewById(R.id.smspage_sms_back).setOnClickListener(this);
		findViewById(R.id.loginreg_conceal).setOnClickListener(this);
		findViewById(R.id.loginreg_agreement).setOnClickListener(this);
		findViewById(R.id.smspage_nosms).setOnClickListener(this);
		mSmsView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// a hardware Enter key reports its down and its up: act on the down only
						if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
							return true;
						}
						boolean handDown = false;
						// IME_NULL or Done verifies the code, just as the OK button does, and
						// consumes the event.
						if (actionId == EditorInfo.IME_NULL
								|| actionId == EditorInfo.IME_ACTION_DONE) {
							hideKeyBorad();
							verifyPhone();
							handDown = true;
							return true;
						}
						return handDown;
					}
				});
		showKeyBoard(mSmsView);

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_sms;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.smspage_sms_back:
			this.onBackPressed();
			break;
		case R.id.smspage_nosms:
			// Every tap, even a rejected one, restarts the 8-second window. For example, a first
			// tap, then taps 5 s and 12 s after it, give a dialog, a tip and another tip, since 12
			// − 5 = 7 s is still under 8.
			if(System.currentTimeMillis()-startTime<8*1000){
				Tips.tipShort(this, "操作频率太快啦");
				startTime = System.currentTimeMillis();
			}else{
				startTime = System.currentTimeMillis();
				final NGCCommonDialog dialog = new NGCCommonDialog();
				dialog.setMessage("重新发送验证码到新的手机号码？");
				// Only the second button resends; the first one just closes the dialog.
				dialog.setPositiveBtn("取消",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setNegativeBtn("确定",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Resends to the same number held in phone.
						sendSms(phone);
					}
				});
				dialog.show(getSupportFragmentManager(), "EXIT");
			}
			break;
		case R.id.smspage_sms_ok:
			hideKeyBorad();
			verifyPhone();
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
	 * Rejects an empty code or one shorter than 4 characters, such as "123". Longer codes are
	 * passed on unchanged for the server to judge.
	 */
	private void verifyPhone() {
		String codeStr = mSmsView.getText().toString();
		if (TextUtils.isEmpty(codeStr)) {
			Tips.tipShort(this, "验证码不能为空~");
			return;
		} else if (codeStr.length() < 4) {
			Tips.tipShort(this, "请输入4位验证码~");
			return;
		}

		verityPhoneCode(phone, codeStr);
	}

	private void verityPhoneCode(String mobile, String codeStr) {

		VerityPhoneCodeRequest request = new VerityPhoneCodeRequest();
		request.setPhone(mobile);
		request.setCode(codeStr);
		// Sent as POST. onTaskStart shows the progress dialog, and both onTaskSuccess and
		// onTaskFail dismiss it before reporting.
		NetAsyncTask asyncTask = new NetAsyncTask(
				VerityPhoneCodeResult.class, new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						SmsActivity.this.dismissProgressDialog();
						if (result != null) {
							// Only getSuccessful() == 1 counts as success; any other value shows
							// the server's error description.
							if (result.getSuccessful() == 1) {
								// Moves to PwdActivity; the getGoIntent override attaches phone so
								// the next page gets the same number.
								goActivity(PwdActivity.class, true, true);
							} else {
								Tips.tipShort(SmsActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(SmsActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						SmsActivity.this.showProgressDialog("正在验证，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						SmsActivity.this.dismissProgressDialog();
						Tips.tipShort(SmsActivity.this, e.getMessage());
					}
				}, request, "POST", 30 * 1000);
		asyncTask
				.execute("https://app.example/api_new/customer/verity_phone_code");

	}

	private void sendSms(String mobileStr) {

		SendMsgRequest request = new SendMsgRequest();
		request.setPhone(mobileStr);
		// Subject 2 (password reset) sends type "psd"; any other subject, including sign-up's 1,
		// sends "req".
		request.setType(getSubject() == 2 ? "psd" : "req");

		// Built with the shorter NetAsyncTask constructor, without the "POST" and 30 * 1000
		// arguments that the verification request passes.
		NetAsyncTask asyncTask = new NetAsyncTask(SendMsgResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						SmsActivity.this.dismissProgressDialog();
						if (result != null) {
							// A successful resend only shows a tip; the user stays on this page to
							// enter the new code.
							if (result.getSuccessful() == 1) {
								Tips.tipShort(SmsActivity.this,
										"发送成功");
							} else {
								Tips.tipShort(SmsActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(SmsActivity.this, "发送失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						SmsActivity.this.showProgressDialog("正在发送，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						SmsActivity.this.dismissProgressDialog();
						Tips.tipShort(SmsActivity.this, e.getMessage());
					}
				}, request);
		asyncTask
				.execute("http://app.example/api_new/customer/send_sms");
	}
	
	/**
	 * Adds the phone received from RegActivity to the next page's intent under the same PHONE key.
	 */
	@Override
	protected Intent getGoIntent(Class clazz,boolean canBack,boolean isAnimation,int subject){
		Intent intent = super.getGoIntent(clazz, canBack, isAnimation, subject);
		intent.putExtra("PHONE", phone);
		return intent;
	}
}
