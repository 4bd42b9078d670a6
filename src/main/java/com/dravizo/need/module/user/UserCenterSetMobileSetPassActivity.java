/*
 * Last step of binding a phone number: it takes a password typed twice, checks it locally, then
 * sends its MD5 form together with the phone number from the "BOMILE" extra and the stored
 * customer_id to the bind endpoint. On success it saves the number under "customer_mobile", sets
 * RESULT_OK and finishes, handing control back to the code screen that started it for result. Any
 * local check that fails shows a tip and sends nothing.
 */
package com.dravizo.need.module.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravizo.nerd.net.bean.authbind.CustomerBindPhoneRequest;
import com.dravizo.need.bean.CustomerBindPhoneResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

public class UserCenterSetMobileSetPassActivity extends BaseActivity {
	private EditText passET; // 密码
	private EditText rePassET; // 再次输入密码
	private String mobileStr;

	@Override
	protected void initData() {
		super.initData();
		if(getIntent().getStringExtra("BOMILE") != null){
			mobileStr = getIntent().getStringExtra("BOMILE");
		}
	}
	
	@Override
	protected String getTitleStr() {
		return "绑定手机号";
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_regist_pass;
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		passET = (EditText) findViewById(R.id.regist_pass_et);
		rePassET = (EditText) findViewById(R.id.regist_repass_et);
		findViewById(R.id.regist_pass_commit_btn).setOnClickListener(this);
		setCloseAction(passET, findViewById(R.id.pass_close), (Button) findViewById(R.id.regist_pass_commit_btn));
		setCloseAction(rePassET, findViewById(R.id.repass_close));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist_pass_commit_btn:
			commit();
			break;
		}
	}

	/**
	 * Validation order matters: the password must be non-empty and pass MatchUtils.isPwdRight
	 * before the second field is read. With "abc123" and "abc124", the mismatch tip appears and no
	 * request is built.
	 */
	private void commit() {
		final String passStr = passET.getText().toString();
		if (TextUtils.isEmpty(passStr)) {
			Tips.tipShort(this, "请输入您的登录密码~");
		} else if (!MatchUtils.isPwdRight(passStr)) {
			Tips.tipShort(this, "请输入6-20位登录密码~");
		} else {
			String rePassStr = rePassET.getText().toString();
			if (TextUtils.isEmpty(rePassStr)) {
				Tips.tipShort(this, "请确认您的密码~");
			} else if (!rePassStr.equals(passStr)) {
				Tips.tipShort(this, "两次密码输入不一致");
			} else {
				CustomerBindPhoneRequest requestBean = new CustomerBindPhoneRequest();
				// Only the output of MD5Util.getMD5String is sent; the typed password never goes
				// into the request.
				requestBean.setPassword(MD5Util.getMD5String(passStr));
				requestBean.setPhone(mobileStr);
				// Falls back to "" when no customer_id has been stored.
				requestBean.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
				NetAsyncTask task = new NetAsyncTask(CustomerBindPhoneResult.class, new HttpAsyncTaskListener() {
					
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						dismissProgressDialog();
						if(result.getSuccessful() == 1){
							Tips.tipShort(UserCenterSetMobileSetPassActivity.this, "修改成功");
							// Stored locally only after the server reports success, so a failed
							// bind leaves the saved number unchanged.
							SharedPreferencesAccess.getInstance().putString("customer_mobile", mobileStr);
							// The result is set before finish() so that the caller's
							// onActivityResult sees RESULT_OK.
							UserCenterSetMobileSetPassActivity.this.setResult(RESULT_OK);
							UserCenterSetMobileSetPassActivity.this.finish();
						}else{
							Tips.tipLong(UserCenterSetMobileSetPassActivity.this, result.getErrorDescription());
						}
					}
					
					@Override
					public void onTaskStart(int requestId) {
						showProgressDialog("正在请求，请稍等~");
					}
					
					@Override
					public void onTaskFail(int requestId, Exception e) {
						dismissProgressDialog();
						Tips.tipLong(UserCenterSetMobileSetPassActivity.this, e.getMessage());
					}
				}, requestBean);
				
				task.execute("https://app.example/api/customer/bind_phone");
			}
		}
	}

}
