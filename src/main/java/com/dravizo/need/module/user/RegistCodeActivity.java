/*
 * Registration step where the user types the SMS code sent to a phone number, which arrives as the
 * "BOMILE" intent extra. A text watcher enables the next button once four or more characters are
 * entered, and the button sends the phone and code to the server. If the server accepts them, the
 * password screen is opened with all of this screen's extras, awaited through REQUEST_CHAIN. A
 * resend link asks for confirmation before requesting a new SMS, and startTime throttles taps on
 * it. The back key and the menu icon both ask for confirmation before finishing.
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

/**
 * 用户注册 验证码
 *
 */
public class RegistCodeActivity extends BaseActivity {
	private EditText codeET;
	private TextView moblleTV;
	/**
	 * Phone number copied from the "BOMILE" extra; it stays null if the extra is absent.
	 */
	private String mobileStr;

	/**
	 * Time in milliseconds of the last confirmed resend or throttled tap. It starts at 0, so the
	 * first tap on the resend link always passes the 8-second check.
	 */
	private long startTime;

	@Override
	protected void initData() {
		super.initData();
		// Runs before initViwes, which shows mobileStr in the mobile text view.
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
		return R.layout.activity_user_regist_code;
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		// Routes the menu icon through the same confirmation as the back key, so leaving always
		// needs a second tap.
		setMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showBackDialog();
			}
		});
		codeET = (EditText) findViewById(R.id.regist_code_et);
		moblleTV = (TextView) findViewById(R.id.regist_code_mobile_tv);
		moblleTV.setText(mobileStr);
		findViewById(R.id.regist_code_next_btn).setOnClickListener(this);
		findViewById(R.id.regist_code_cant_tv).setOnClickListener(this);
		
		codeET.addTextChangedListener(new TextWatcher() {
			// Shows the clear icon for any non-empty input and enables next only from four
			// characters up. When the text becomes empty, only the icon is hidden and the button
			// state is left as it was, so verifyPhone repeats the empty check.
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (arg0.length() > 0) {
					findViewById(R.id.code_close).setVisibility(View.VISIBLE);
					if (arg0.length() >= 4) {
						findViewById(R.id.regist_code_next_btn).setEnabled(true);
					} else {
						findViewById(R.id.regist_code_next_btn).setEnabled(false);
					}
				} else {
					findViewById(R.id.code_close).setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {}

			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		
		findViewById(R.id.code_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				codeET.setText("");
			}
		});
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist_code_next_btn: // 下一步
			verifyPhone();
			break;
		case R.id.regist_code_cant_tv: // 重新发送验证码，如果8秒钟之内再次点击，吐司一个信息
			// Example: a resend confirmed at t=0 and a tap at t=5s shows the tip and moves
			// startTime to 5s. Another tap at t=10s is again under 8s, so each tap inside the
			// window extends it.
			if (System.currentTimeMillis() - startTime < 8*1000) {// 频繁操作
        		Tips.tipShort(this, "操作频率太快啦");
        		startTime = System.currentTimeMillis();
        		return;
        	}
        	// 弹出Dialog
        	final NGCCommonDialog dialog = new NGCCommonDialog();
        	dialog.setMessage("重新发送验证码到新的手机号码？");
        	dialog.setPositiveBtn("取消", new View.OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				dialog.dismiss();
    			}
    		});
        	// The button labelled 确定 records the time before sending, which starts the 8-second
        	// throttle.
        	dialog.setNegativeBtn("确定", new View.OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				dialog.dismiss();
    				startTime = System.currentTimeMillis();
    				sendMsg(mobileStr);
    			}
    		});
    		dialog.show(getSupportFragmentManager(), "EXIT");
    		break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// 弹出Dialog
		showBackDialog();
	}
	
	private void showBackDialog() {
		final NGCCommonDialog dialog = new NGCCommonDialog();
		dialog.setMessage("验证码的发送可能略有延迟，确定放弃并重新开始？");
		dialog.setPositiveBtn("取消", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeBtn("确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "EXIT");
	}
	/**
	 * Checks locally before any network call: an empty code and a code shorter than four
	 * characters each get their own tip. Only a code of four or more characters reaches the
	 * server.
	 */
	private void verifyPhone() {
		String codeStr = codeET.getText().toString();
		if (TextUtils.isEmpty(codeStr)) {
			Tips.tipShort(this, "验证码不能为空~");
		} else if (codeStr.length() < 4) {
			Tips.tipShort(this, "请输入4位验证码~");
		} else {
			verityPhoneCode(mobileStr, codeStr);
		}
	}
	/**
	 * Sends a GET request with a 30-second timeout (30000 ms). The progress dialog shown in
	 * onTaskStart is dismissed in both the fail and success callbacks.
	 */
	private void verityPhoneCode(String mobile, String codestr) {
		VerityPhoneCodeRequest request = new VerityPhoneCodeRequest();
		request.setPhone(mobile);
		request.setCode(codestr);
		NetAsyncTask asyncTask = new NetAsyncTask(VerityPhoneCodeResult.class, new HttpAsyncTaskListener() {
			@Override
			public void onTaskFail(int arg0, Exception arg1) {
				dismissProgressDialog();
				Tips.tipShort(RegistCodeActivity.this, arg1.getMessage());
			}

			@Override
			public void onTaskStart(int arg0) {
				showProgressDialog("正在验证，请稍等~");
			}

			@Override
			public void onTaskSuccess(int arg0, BaseResult result) {
				dismissProgressDialog();
				// A null result means no parsed response and gets a generic tip. Otherwise
				// getSuccessful() == 1 is the only success value.
				if (result != null) {
					if (result.getSuccessful() == 1) {
						Intent intent = new Intent(RegistCodeActivity.this, RegistSetPassActivity.class);
						// Copies every extra of this screen, including "BOMILE", so the password
						// screen reads the phone number under the same key.
						intent.putExtras(getIntent());
						startActivityForResult(intent, REQUEST_CHAIN);
					} else {
						Tips.tipShort(RegistCodeActivity.this, result.getErrorDescription());
					}
				} else {
					Tips.tipShort(RegistCodeActivity.this, "获取数据失败~");
				}
			}
		}, request, "GET", 30000);
		asyncTask.execute("https://api.sample.example/app_api/customer/verity_phone_code");
	}

	/**
	 * 发送短信
	 */
	private void sendMsg(String phone) {
		SendMsgRequest requestBean = new SendMsgRequest();
		requestBean.setPhone(phone);
		// The "req" type is the same SMS type used when the phone number is first bound.
		requestBean.setType("req");
		NetAsyncTask asyncTask = new NetAsyncTask(SendMsgResult.class,
				new HttpAsyncTaskListener() {
			@Override
			public void onTaskFail(int arg0, Exception arg1) {
				dismissProgressDialog();
				Tips.tipShort(RegistCodeActivity.this, arg1.getMessage());
			}
			@Override
			public void onTaskStart(int arg0) {
				showProgressDialog("正在发送，请稍等~");
			}
			@Override
			public void onTaskSuccess(int arg0, BaseResult result) {
				dismissProgressDialog();
				if (result != null) {
					if (result.getSuccessful() == 1) {  //1表示成功
						Tips.tipShort(RegistCodeActivity.this, "发送成功");
					} else {
						Tips.tipShort(RegistCodeActivity.this, result.getErrorDescription());
					}
				} else {
					Tips.tipShort(RegistCodeActivity.this, "发送失败~");
				}
			}
		}, requestBean);
		asyncTask.execute("http://api.sample.example/app_api/customer/send_sms");
	}

}
