/*
 * First step of changing the bound mobile number: it shows the stored number, checks the new one
 * the user enters, and requests an SMS code before moving to ChangeMobileCodeActivity. getCode
 * validates locally, then asks verity_phone whether the new number is already registered; only an
 * error code of "002" continues to sendMsg. The progress dialog opened by the first request stays
 * up through the chained sendMsg call, whose onTaskStart is empty and whose callbacks close it.
 */
package com.dravizo.need.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

public class ChangeMobileActivity extends BaseActivity {

	private TextView oldMobileTV;
	private EditText newMobileET;

	@Override
	protected String getTitleStr() {
		return "修改绑定手机号码";
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_change_mobile;
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_arrow);

		oldMobileTV = (TextView) findViewById(R.id.change_mobile_old_tv);
		// Shows the stored number, or just the label when customer_mobile is absent.
		oldMobileTV.setText("当前手机号码："
				+ SharedPreferencesAccess.getInstance().getString(
						"customer_mobile", ""));
		newMobileET = (EditText) findViewById(R.id.change_mobile_new_et);
		findViewById(R.id.change_mobile_next_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.change_mobile_next_btn:
			getCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		final String mobileStr = newMobileET.getText().toString();
		// Empty input and numbers rejected by MatchUtils.isMobileRight stop here without any
		// network call.
		if (TextUtils.isEmpty(mobileStr)) {
			Tips.tipShort(this, "请输入您注册的手机号码~");
		} else if (!MatchUtils.isMobileRight(mobileStr)) {
			Tips.tipShort(this, "请输入正确的手机号码~");
		} else {
			VerityPhoneRequest requestBean = new VerityPhoneRequest();
			requestBean.setPhone(mobileStr);
			NetAsyncTask asyncTask = new NetAsyncTask(VerityPhoneResult.class,
					new HttpAsyncTaskListener() {

						@Override
						public void onTaskSuccess(int requestId,
								BaseResult result) {
							// A successful reply means the new number already exists, so the flow
							// stops; the dialog is closed on every branch except "002", where
							// sendMsg takes over and closes it.
							if (result.getSuccessful() == 1) {
								dismissProgressDialog();
								Tips.tipShort(ChangeMobileActivity.this,
										"新手机号已存在~");
							} else if ("002".equals(result.getErrorCode())) {
								sendMsg(mobileStr);
							} else {
								dismissProgressDialog();
								Tips.tipShort(ChangeMobileActivity.this,
										result.getErrorDescription());
							}
						}

						@Override
						public void onTaskStart(int requestId) {
							showProgressDialog("正在请求，请稍等~");
						}

						@Override
						public void onTaskFail(int requestId, Exception e) {
							dismissProgressDialog();
							Tips.tipShort(ChangeMobileActivity.this,
									e.getMessage());
						}
					}, requestBean, "GET", 30000);
			// This check is sent as GET with a 30000 ms timeout, unlike the other requests here,
			// which use the shorter NetAsyncTask constructor.
			asyncTask.execute("http://app.backend.example/app_api/customer/verity_phone");
		}
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param mobileStr 新手机号码
	 */
	private void sendMsg(final String mobileStr) {
		SendMsgRequest request = new SendMsgRequest();
		// The code is sent to the currently stored number, not the new one; the next screen
		// verifies the code against that same old number.
		request.setPhone(SharedPreferencesAccess.getInstance().getString(
				"customer_mobile", ""));
		request.setType("req");
		NetAsyncTask asyncTask = new NetAsyncTask(SendMsgResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						// A null result is reported as a data failure instead of being
						// dereferenced.
						if (result != null) {
							if (result.getSuccessful() == 1) {
								Tips.tipShort(ChangeMobileActivity.this, "验证码发送成功");
								Intent intent = new Intent(
										ChangeMobileActivity.this,
										ChangeMobileCodeActivity.class);
								// BOMILE carries the old number and NEW_BOMILE the new one;
								// ChangeMobileCodeActivity reads both by exactly these key names.
								intent.putExtra(
										"BOMILE",
										SharedPreferencesAccess.getInstance()
												.getString("customer_mobile",
														""));
								intent.putExtra("NEW_BOMILE", mobileStr);
								// Started for a result under REQUEST_CHAIN; the next screen sets
								// RESULT_OK only after the server accepts the change.
								startActivityForResult(intent, REQUEST_CHAIN);
							} else {
								Tips.tipShort(ChangeMobileActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(ChangeMobileActivity.this, "获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipShort(ChangeMobileActivity.this, e.getMessage());
					}
				}, request);
		asyncTask.execute("http://app.backend.example/app_api/customer/send_sms");
	}

}
