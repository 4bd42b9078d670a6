/*
 * Second step of changing the bound mobile number: the user enters the SMS code, which is checked
 * against the old number passed as BOMILE, and on success the account's phone is switched to
 * NEW_BOMILE. verityPhoneCode and mondifyPhone run as a chain of two network calls, the second
 * started from the first one's success callback. Only after the server accepts the change is
 * customer_mobile updated locally and RESULT_OK returned to the caller.
 */
package com.dravizo.need.module.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.nerd.net.bean.phone.ModifyPhoneRequest;
import com.dravizo.need.bean.ModifyPhoneResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.need.bean.VerityPhoneCodeResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

public class ChangeMobileCodeActivity extends BaseActivity {

	private TextView mobileTV;
	private EditText codeET;
	
	/**
	 * Read from NEW_BOMILE in initData and sent only by mondifyPhone.
	 */
	private String newMobile;

	@Override
	protected void initData() {
		super.initData();
		newMobile = getIntent().getStringExtra("NEW_BOMILE");
	}
	
	@Override
	protected String getTitleStr() {
		return "修改绑定手机号码";
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_change_mobile_code;
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_arrow);

		mobileTV = (TextView) findViewById(R.id.change_mobile_code_mobile_tv);
		mobileTV.setText(getIntent().getStringExtra("BOMILE"));
		codeET = (EditText) findViewById(R.id.change_mobile_code_et);
		findViewById(R.id.change_mobile_code_cant_tv).setOnClickListener(this);
		findViewById(R.id.change_mobile_code_next_btn)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.change_mobile_code_next_btn:
			verityPhoneCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证验证码
	 */
	private void verityPhoneCode() {
		String codeStr = codeET.getText().toString();
		if (TextUtils.isEmpty(codeStr)) {
			Tips.tipShort(this, "验证码不能为空~");
		} else if (codeStr.length() < 4) {
			Tips.tipShort(this, "请输入4位验证码~");
		} else {
			VerityPhoneCodeRequest request = new VerityPhoneCodeRequest();
			// The code is checked against the old number that received the SMS, not against
			// newMobile.
			request.setPhone(getIntent().getStringExtra("BOMILE"));
			request.setCode(codeStr);
			NetAsyncTask asyncTask = new NetAsyncTask(
					VerityPhoneCodeResult.class, new HttpAsyncTaskListener() {

						@Override
						public void onTaskSuccess(int requestId,
								BaseResult result) {
							// The dialog is closed before mondifyPhone runs, and its onTaskStart
							// opens a new one.
							dismissProgressDialog();
							if (result != null) {
								if (result.getSuccessful() == 1) {
									mondifyPhone();
								} else {
									Tips.tipShort(
											ChangeMobileCodeActivity.this,
											result.getErrorDescription());
								}
							} else {
								Tips.tipShort(ChangeMobileCodeActivity.this,
										"获取数据失败~");
							}
						}

						@Override
						public void onTaskStart(int requestId) {
							showProgressDialog("正在获取数据，请稍等~");
						}

						@Override
						public void onTaskFail(int requestId, Exception e) {
							dismissProgressDialog();
							Tips.tipShort(ChangeMobileCodeActivity.this,
									e.getMessage());
						}
					}, request);
			asyncTask.execute("https://app.backend.example/app_api/customer/verity_phone_code");
		}
	}

	/**
	 * 修改手机号码
	 */
	private void mondifyPhone() {
		ModifyPhoneRequest request = new ModifyPhoneRequest();
		request.setCustomer_id(SharedPreferencesAccess.getInstance().getString(
				"customer_id", ""));
		request.setPhone(newMobile);
		NetAsyncTask asyncTask = new NetAsyncTask(ModifyPhoneResult.class,
				new HttpAsyncTaskListener() {

					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						// customer_mobile is overwritten only after the server confirms the
						// change, so a failed request leaves the stored number unchanged.
						if (result.getSuccessful() == 1) {
							Tips.tipShort(ChangeMobileCodeActivity.this,
									"恭喜您，手机号修改成功~");
							SharedPreferencesAccess.getInstance().putString(
									"customer_mobile", newMobile);
							// RESULT_OK tells the starting screen the change went through before
							// this screen closes.
							setResult(RESULT_OK);
							finish();
						} else {
							Tips.tipShort(ChangeMobileCodeActivity.this,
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
						Tips.tipShort(ChangeMobileCodeActivity.this,
								e.getMessage());
					}
				}, request);
		asyncTask.execute("http://app.backend.example/app_api/customer/modify_phone");
	}

}
