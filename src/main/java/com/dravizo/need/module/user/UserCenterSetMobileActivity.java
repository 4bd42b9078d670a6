/*
 * Screen for binding a phone number. The number is validated locally and then checked with the
 * server. A successful response means the number already exists, and a dialog asks for another
 * number. Error code "002" leads to an SMS request, and when the SMS is sent the screen returned
 * by getCodeActivity is opened with the number as the "BOMILE" extra, awaited through
 * REQUEST_CHAIN. Two links open XieyiActivity with a title and a page address for the user
 * agreement and the privacy policy.
 */
package com.dravizo.need.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.need.bean.SendMsgResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneRequest;
import com.dravizo.need.bean.VerityPhoneResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.NGCCommonDialog;

/**
 * 
 * 绑定手机号码
 *
 */
public class UserCenterSetMobileActivity extends BaseActivity {
	private EditText mobileET;

	@Override
	protected String getTitleStr() {
		return "绑定手机号";
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_regist_mobile;
	}

	/** 验证码发出后打开的输入验证码页面 */
	protected Class<?> getCodeActivity() {
		return UserCenterSetMobileCodeActivity.class;
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		mobileET = (EditText) findViewById(R.id.regist_mobile_et);

		findViewById(R.id.regist_mobile_getcode_btn).setOnClickListener(this);
		findViewById(R.id.regist_xieyi_tv).setOnClickListener(this);
		findViewById(R.id.regist_xieyi02_tv).setOnClickListener(this);
		// Passes the get-code button to setCloseAction together with the field and its clear icon.
		setCloseAction(mobileET, findViewById(R.id.phone_close), (Button)findViewById(R.id.regist_mobile_getcode_btn));
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist_mobile_getcode_btn: // 获取验证码
			getCode();
			break;
		case R.id.regist_xieyi_tv:
			// 注册协议
			Intent intent = new Intent(this, XieyiActivity.class);
			intent.putExtra("TITLE", "Nerd用户服务协议");
			intent.putExtra("loadUrl", "http://203.0.113.10/freeread2/mobileWAP/user_agreement.html");
			startActivity(intent);
			break;
		case R.id.regist_xieyi02_tv:
			Intent intent1 = new Intent(this, XieyiActivity.class);
			intent1.putExtra("TITLE", "隐私策略");
			intent1.putExtra("loadUrl", "http://203.0.113.10/freeread2/mobileWAP/privacy_policy.html");
			startActivity(intent1);
			break;
		}
	}

	/**
	 * An empty number and a number rejected by MatchUtils.isMobileRight each get a tip and send no
	 * request. mobileStr is final so the response callback can pass the same number on to sendMsg.
	 */
	private void getCode() {
		final String mobileStr = mobileET.getText().toString();
		if (TextUtils.isEmpty(mobileStr)) {
			Tips.tipShort(this, "请输入您注册的手机号码~");
		} else {
			if (!MatchUtils.isMobileRight(mobileStr)) {
				Tips.tipShort(this, "手机号码错误");
				return;
			}
			VerityPhoneRequest requestBean = new VerityPhoneRequest();
			requestBean.setPhone(mobileStr);
			NetAsyncTask asyncTask = new NetAsyncTask(VerityPhoneResult.class,
					new HttpAsyncTaskListener() {
						@Override
						public void onTaskFail(int arg0, Exception arg1) {
							dismissProgressDialog();
							Tips.tipShort(UserCenterSetMobileActivity.this, arg1.getMessage());
						}
						@Override
						public void onTaskStart(int arg0) {
							showProgressDialog("正在请求，请稍等~");
						}
						@Override
						public void onTaskSuccess(int arg0, BaseResult result) {
							// getSuccessful() == 1 means the lookup found the number, which counts
							// as already registered here, not as permission to continue.
							if (result.getSuccessful() == 1) {
								dismissProgressDialog();
								final NGCCommonDialog dialog = new NGCCommonDialog();
								dialog.setSingleButton(true);
								dialog.setMessage("手机号已存在，请重新输入");
								dialog.setSingleCallback(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								dialog.show(getSupportFragmentManager(), "EXIT");
							} else if ("002".equals(result.getErrorCode())){
								sendMsg(mobileStr);
							} else {
								dismissProgressDialog();
								Tips.tipShort(UserCenterSetMobileActivity.this, result.getErrorDescription());
							}
						} 
					}, requestBean, "GET", 30000);
			asyncTask.execute("http://api.sample.example/app_api/customer/verity_phone");
		}
	}

	/**
	 * 发送短信
	 */
	private void sendMsg(final String mobileStr) {
		SendMsgRequest reqBean = new SendMsgRequest();
		reqBean.setPhone(mobileStr);
		reqBean.setType("req");
		NetAsyncTask asyncTask = new NetAsyncTask(SendMsgResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskFail(int arg0, Exception arg1) {
						dismissProgressDialog();
						Tips.tipShort(UserCenterSetMobileActivity.this, arg1.getMessage());
					}

					// Left empty because the progress dialog opened by the phone check is still
					// showing.
					@Override
					public void onTaskStart(int arg0) {
					}

					@Override
					public void onTaskSuccess(int arg0, BaseResult result) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() == 1) {
								Tips.tipShort(UserCenterSetMobileActivity.this, "验证码发送成功");
								// The target comes from getCodeActivity, and the number is passed
								// under the same "BOMILE" key that the code screens read.
								Intent intent = new Intent(UserCenterSetMobileActivity.this, getCodeActivity());
								intent.putExtra("BOMILE", mobileStr);
								startActivityForResult(intent, REQUEST_CHAIN);
							} else {
								Tips.tipShort(UserCenterSetMobileActivity.this, result.getErrorDescription());
							}
						} else {
							Tips.tipShort(UserCenterSetMobileActivity.this, "获取数据失败~");
						}
					}
				}, reqBean);
		asyncTask.execute("http://api.sample.example/app_api/customer/send_sms");
	}
}
