/*
 * Final step of the phone-change flow: it collects a new login password twice, then binds the
 * phone number from the "BOMILE" extra to the current customer on the server. initViews wires both
 * fields to setCloseAction, the first one also with the commit button. commit checks the input
 * locally and then sends the request. On success it updates the cached login user, sets RESULT_OK
 * and closes this screen together with the earlier screens of the flow.
 */
package com.dravizo.nerd.module.user;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.authbind.CustomerBindPhoneRequest;
import com.dravizo.nerd.net.bean.authbind.CustomerBindPhoneResult;
import com.dravizo.nerd.utils.ActivitysManager;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;

/**
 * 修改手机设置密码Activity
 */
public class UserCenterSetMobileSetPassActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Phone number to bind, read from the "BOMILE" extra forwarded by the code screen; it stays
	 * null if the extra is missing.
	 */
	private String mobileStr;

	private EditText passET, rePassET;

	@Override
	protected void initData() {
		super.initData();
		if (getIntent().getStringExtra("BOMILE") != null) {
			mobileStr = getIntent().getStringExtra("BOMILE");
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_regist_pass;
	}

	@Override
	protected void initViews() {
		passET = (EditText) findViewById(R.id.regist_pass_et);
		rePassET = (EditText) findViewById(R.id.regist_repass_et);

		findViewById(R.id.regist_pass_commit_btn).setOnClickListener(this);
		// setCloseAction gets the commit button only for the first field; the repeat field gets
		// just its clear icon.
		setCloseAction(passET, findViewById(R.id.pass_close),
				(Button) findViewById(R.id.regist_pass_commit_btn));
		setCloseAction(rePassET, findViewById(R.id.repass_close));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_pass_commit_btn:
			commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: empty password, then
	 * MatchUtils.isPwdRight (the tip asks for 6 to 20 characters), then empty confirmation, then a
	 * mismatch; the request is sent only when all of them pass.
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
				// 修改手机提交 接口
				CustomerBindPhoneRequest request = new CustomerBindPhoneRequest();
				// Only the MD5Util digest of the password is put in the request, never the plain
				// text.
				request.setPassword(MD5Util.getMD5String(passStr));
				request.setPhone(mobileStr);
				// Api.getCustomerId() identifies the account whose phone is changed; the same id
				// keys the cached user saved below.
				request.setCustomer_id(Api.getCustomerId());
				NetAsyncTask task = new NetAsyncTask(
						CustomerBindPhoneResult.class,
						new HttpAsyncTaskListener() {
							@Override
							public void onTaskSuccess(int requestId,
									BaseResult result) {
								UserCenterSetMobileSetPassActivity.this
										.dismissProgressDialog();
								if (result.getSuccessful() == 1) {
									Tips.tipShort(
											UserCenterSetMobileSetPassActivity.this,
											"修改成功");
									// Updates the locally stored login user so its phone and
									// password digest match what was just sent; this is skipped
									// when no user is logged in.
									User user = User.getLoginUser();
									if (user != null) {
										user.setPhone(mobileStr);
										user.setPassword(MD5Util
												.getMD5String(passStr));
										User.setLoginUser(Api.getCustomerId(),
												user);
									}
									// Sets RESULT_OK for whichever activity started this one for a
									// result, then asks ActivitysManager to close
									// UserCenterSetMobileCodeActivity and
									// UserCenterSetMobileActivity by class before finishing
									// itself.
									setResult(Activity.RESULT_OK);
									ActivitysManager
											.finishActivity(UserCenterSetMobileCodeActivity.class);
									ActivitysManager
											.finishActivity(UserCenterSetMobileActivity.class);
									UserCenterSetMobileSetPassActivity.this
											.finish();
								} else {
									// A rejection from the server keeps the user on this screen
									// with both fields filled, so they can retry.
									Tips.tipLong(
											UserCenterSetMobileSetPassActivity.this,
											result.getErrorDescription());
								}
							}

							@Override
							public void onTaskStart(int requestId) {
								UserCenterSetMobileSetPassActivity.this
										.showProgressDialog("正在请求，请稍等~");

							}

							@Override
							public void onTaskFail(int requestId, Exception e) {
								UserCenterSetMobileSetPassActivity.this
										.dismissProgressDialog();
								Tips.tipLong(
										UserCenterSetMobileSetPassActivity.this,
										e.getMessage());
							}
						}, request);
				task.execute("https://app.example/api_new/customer/bind_phone");
			}
		}
	}
}
