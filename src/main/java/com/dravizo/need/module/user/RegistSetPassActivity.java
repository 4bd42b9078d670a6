/*
 * Last registration step: the user sets a password for the phone number received as the "BOMILE"
 * extra. The commit button validates both fields and sends the MD5 hash of the password, the
 * phone, the source "android" and two stored questionnaire values. On success it stores the
 * customer id, description and default-icon flag in shared preferences and builds a UserInfo from
 * the response. It then notifies login/registration observers through NeedAgent, sets RESULT_OK
 * and finishes, which ends the screen that opened it with REQUEST_CHAIN.
 */
package com.dravizo.need.module.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravizo.nerd.net.bean.reg.RegistRequest;
import com.dravizo.need.bean.RegistResult;
import com.dravizo.need.bean.user.UserInfo;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

/**
 * 用户注册，设置密码
 * 
 */
public class RegistSetPassActivity extends BaseActivity {
	private EditText passET;
	private EditText rePassET;

	private String mobileStr;

	@Override
	protected void initData() {
	    super.initData();
	    if (getIntent().getStringExtra("BOMILE") != null) { // 手机号码
			mobileStr = getIntent().getStringExtra("BOMILE");
		}
	}

	@Override
	protected String getTitleStr() {
		return "用户注册";
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_regist_pass;
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		passET = (EditText) this.findViewById(R.id.regist_pass_et);
		rePassET = (EditText) this.findViewById(R.id.regist_repass_et);
		this.findViewById(R.id.regist_pass_commit_btn).setOnClickListener(this);
		// Only the first password field is given the commit button; the confirm field gets just
		// its clear icon.
		setCloseAction(passET, findViewById(R.id.pass_close), (Button)findViewById(R.id.regist_pass_commit_btn));
		setCloseAction(rePassET, findViewById(R.id.repass_close));
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist_pass_commit_btn: // 提交
			commit();
			break;
		}
	}
	/**
	 * Validation runs in order and stops at the first failure: empty password, a password rejected
	 * by MatchUtils.isPwdRight, empty confirmation, then a mismatch. Only the MD5 string of the
	 * password is put in the request.
	 */
	private void commit() {
		String passStr = passET.getText().toString();
		if (TextUtils.isEmpty(passStr)) {
			Tips.tipShort(this, "请输入您的登录密码~");
			return;
		} else if (!MatchUtils.isPwdRight(passStr)) {
			Tips.tipShort(this, "请输入6-20位登录密码~");
			return;
		}
		String rePassStr = rePassET.getText().toString();
		if (TextUtils.isEmpty(rePassStr)) {
			Tips.tipShort(this, "请确认您的密码~");
			return;
		}
		if (!rePassStr.equals(passStr)) {
			Tips.tipShort(this, "两次密码输入不一致");
			return;
		}
		
		RegistRequest requestBean = new RegistRequest();
		requestBean.setPassword(MD5Util.getMD5String(passStr)); // MD5加密
		requestBean.setPhone(mobileStr);
		requestBean.setSource("android");
		// Both questionnaire values fall back to "0" when nothing has been stored under their
		// keys.
		requestBean.setQuestionnaireId(SharedPreferencesAccess.getInstance().getString("question_data", "0"));
		requestBean.setExtract(SharedPreferencesAccess.getInstance().getString("question_extract", "0"));
		NetAsyncTask task = new NetAsyncTask(RegistResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskFail(int arg0, Exception arg1) {
						dismissProgressDialog();
						Tips.tipLong(RegistSetPassActivity.this, arg1.getMessage());
					}
					@Override
					public void onTaskStart(int arg0) {
						showProgressDialog("正在请求，请稍等~");
					}
					@Override
					public void onTaskSuccess(int arg0, BaseResult result) {
						dismissProgressDialog();
						// This branch dereferences result without a null check.
						if (result.getSuccessful() == 1) { // 注册成功
							Tips.tipShort(RegistSetPassActivity.this, "恭喜您，注册成功~");
							SharedPreferencesAccess.getInstance().putString("customer_id", result.getCustomerId());
							// The cast relies on the task having been built with
							// RegistResult.class, which supplies the data object read below.
							RegistResult registResult = (RegistResult) result;
							SharedPreferencesAccess.getInstance().putString("customer_description", registResult.getData().getDescription());
							SharedPreferencesAccess.getInstance().putString("customer_defaulticon", registResult.getData().getIsDefaultIcon());
							UserInfo userInfo = new UserInfo();
							userInfo.setUserId(result.getCustomerId());
							userInfo.setName(registResult.getData().getUsername());
							userInfo.setPhotoUrl(registResult.getData().getIconPath());
							// Boolean.valueOf turns the server's answered flag into the Boolean
							// that UserInfo stores.
							userInfo.setAnswerd(Boolean.valueOf(registResult.getData().getIsAnswer()));
							NeedAgent.getNeedAgent().notifyLoginOrRegistSuccessObserver(userInfo);
							// RESULT_OK tells the screen that started this one through
							// REQUEST_CHAIN that registration finished.
							setResult(RESULT_OK);
							finish();
						} else {
							Tips.tipLong(RegistSetPassActivity.this, result.getErrorDescription());
						}
					}
				}, requestBean);
		task.execute("https://api.sample.example/app_api/customer/req");
	}
}
