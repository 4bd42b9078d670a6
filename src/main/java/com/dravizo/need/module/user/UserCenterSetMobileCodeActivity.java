/*
 * Second step of binding a phone number: it shows the number received in the "BOMILE" extra, lets
 * the user type the SMS code, and checks that code with the server before opening the password
 * step. A text watcher enables the next button once four or more characters are typed, and shows
 * or hides a clear icon. The "code not received" link resends the SMS, throttled through
 * startTime. The back key and the menu button both go through a confirmation dialog before the
 * activity finishes. On a verified code, the password screen is started for result with this
 * activity's extras forwarded.
 */
package com.dravizo.need.module.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.need.bean.SendMsgResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.need.bean.VerityPhoneCodeResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.NGCCommonDialog;

public class UserCenterSetMobileCodeActivity extends BaseActivity{

	private EditText codeET; // 验证码
	private TextView mobileTV;
	private String mobileStr;
	/**
	 * Time in milliseconds of the last resend or of the last throttled tap. It starts at 0, so the
	 * first tap on the resend link always passes the 8000 ms check.
	 */
	private long startTime;
	
	@Override
	protected void initData() {
		super.initData();
		// If the extra is absent, mobileStr stays null and is passed as-is to both the verify and
		// the resend requests.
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
		return R.layout.activity_user_regist_code;
	}
	
	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		setMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBackDialog();
			}
		});
		codeET = (EditText) findViewById(R.id.regist_code_et);
		mobileTV = (TextView) findViewById(R.id.regist_code_mobile_tv);
		mobileTV.setText(mobileStr);
		findViewById(R.id.regist_code_next_btn).setOnClickListener(this);
		findViewById(R.id.regist_code_cant_tv).setOnClickListener(this);
		codeET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The next button's enabled state only changes while the text is non-empty. It is
				// already disabled at length 1, so clearing the field to empty leaves it disabled.
				if(s.length() > 0){
					findViewById(R.id.code_close).setVisibility(View.VISIBLE);
					if(s.length() >= 4){
						findViewById(R.id.regist_code_next_btn).setEnabled(true);
					}else{
						findViewById(R.id.regist_code_next_btn).setEnabled(false);
					}
				}else{
					findViewById(R.id.code_close).setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Setting the text to "" fires the watcher above, which hides this clear icon again.
		findViewById(R.id.code_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				codeET.setText("");
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist_code_next_btn: //下一步
			verifyPhone();
			break;
		case R.id.regist_code_cant_tv: // 验证码收不到
			// Any tap within 8 s of startTime is refused and also moves startTime forward. For
			// example, a confirmed resend at t=1000 followed by a tap at t=5000 shows the tip and
			// sets startTime=5000, so the next accepted tap must come at t=13000 or later.
			if(System.currentTimeMillis() - startTime < 8000){
				Tips.tipShort(this, "操作频率太快啦");
				startTime = System.currentTimeMillis();
			}else{
				final NGCCommonDialog dialog = new NGCCommonDialog();
				dialog.setMessage("重新发送验证码到新的手机号码？");
				dialog.setPositiveBtn("取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Only this button sends. It stamps startTime when the user confirms, not when the
				// request returns, so the throttle counts from the confirmation.
				dialog.setNegativeBtn("确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						startTime = System.currentTimeMillis();
						sendMsg(mobileStr);
					}
				});
				dialog.show(getSupportFragmentManager(), "EXIT");
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		showBackDialog();
	}
	
	/**
	 * Confirming finishes the activity without setting a result. Cancelling only closes the dialog
	 * and keeps the typed code.
	 */
	private void showBackDialog() {
		final NGCCommonDialog dialog = new NGCCommonDialog();
		dialog.setMessage("验证码的发送可能略有延迟，确定放弃并重新开始？");
		dialog.setPositiveBtn("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeBtn("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserCenterSetMobileCodeActivity.this.finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "EXIT");
	}
	
	/**
	 * Checks run in order: empty, then shorter than 4. Any length of 4 or more is sent, so "12"
	 * shows a tip while "12345" goes to the server.
	 */
	private void verifyPhone() {
		final String codeStr = codeET.getText().toString();
		if(TextUtils.isEmpty(codeStr)){
			Tips.tipShort(this, "验证码不能为空~");
		}else if(codeStr.length() < 4){
			Tips.tipShort(this, "请输入4位验证码~");
		}else{
			verityPhoneCode(mobileStr, codeStr);
		}
	}
	
	/** 校验验证码 */
	private void verityPhoneCode(final String mobile, final String codeStr){
		VerityPhoneCodeRequest requestBean = new VerityPhoneCodeRequest();
		requestBean.setPhone(mobile);
		requestBean.setCode(codeStr);
		// onTaskStart shows the progress dialog; both onTaskSuccess and onTaskFail dismiss it
		// before reacting.
		NetAsyncTask task = new NetAsyncTask(VerityPhoneCodeResult.class, new HttpAsyncTaskListener() {
			
			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				dismissProgressDialog();
				if(result != null){
					// A getSuccessful() value of 1 means the code was accepted; any other value
					// shows the server's error description.
					if(result.getSuccessful() == 1){
						Intent intent = new Intent(UserCenterSetMobileCodeActivity.this, UserCenterSetMobileSetPassActivity.class);
						// Copies every extra of this intent, "BOMILE" included, so the password
						// step reads the same number.
						intent.putExtras(UserCenterSetMobileCodeActivity.this.getIntent());
						UserCenterSetMobileCodeActivity.this.startActivityForResult(intent, REQUEST_CHAIN);
					}else{
						Tips.tipShort(UserCenterSetMobileCodeActivity.this, result.getErrorDescription());
					}
				}else{
					Tips.tipShort(UserCenterSetMobileCodeActivity.this, "获取数据失败~");
				}
			}
			
			@Override
			public void onTaskStart(int requestId) {
				showProgressDialog("正在验证，请稍等~");
			}
			
			@Override
			public void onTaskFail(int requestId, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(UserCenterSetMobileCodeActivity.this, e.getMessage());
			}
		}, requestBean);
		
		task.execute("https://app.example/api/customer/verity_phone_code");
	}
	
	/** 发送短信验证码  */
	private void sendMsg(String mobileStr){
		SendMsgRequest requestBean = new SendMsgRequest();
		requestBean.setPhone(mobileStr);
		requestBean.setType("req");
		NetAsyncTask task = new NetAsyncTask(SendMsgResult.class, new HttpAsyncTaskListener() {
			
			@Override
			public void onTaskSuccess(int requestId, BaseResult result) {
				dismissProgressDialog();
				if(result != null){
					if(result.getSuccessful() == 1){
						Tips.tipShort(UserCenterSetMobileCodeActivity.this, "发送成功");
					}else{
						Tips.tipShort(UserCenterSetMobileCodeActivity.this, result.getErrorDescription());
					}
				}else{
					Tips.tipShort(UserCenterSetMobileCodeActivity.this, "发送失败~");
				}
				
			}
			
			@Override
			public void onTaskStart(int requestId) {
				showProgressDialog("正在发送，请稍等~");
			}
			
			@Override
			public void onTaskFail(int requestId, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(UserCenterSetMobileCodeActivity.this, e.getMessage());
			}
		}, requestBean);
		
		task.execute("http://app.example/api/customer/send_sms");
	}
}
