/*
 * Second step of changing the account's phone number: it shows the number passed in the "BOMILE"
 * extra, takes a verification code and checks it with the server before moving on. initData must
 * fill mobileStr before initViews displays it. The next button runs verifyPhone, which checks the
 * input locally and then calls verityPhoneCode. On success the same extras are forwarded to
 * UserCenterSetMobileSetPassActivity. A resend link, rate-limited through startTime, asks for
 * confirmation and then re-requests the SMS through sendMsg, and a back press asks for
 * confirmation before leaving.
 */
package com.dravizo.nerd.module.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.nerd.net.bean.msg.SendMsgResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeResult;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.NGCCommonDialog;

/**
 * 修改手机验证码Activity
 */
public class UserCenterSetMobileCodeActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Target phone number from the "BOMILE" extra; it stays null if the extra is absent, and is
	 * sent as-is in both requests.
	 */
	private String mobileStr;
	private TextView mobileTV;
	private EditText codeET;
	/**
	 * Time of the last tap on the resend link, in epoch milliseconds; it starts at 0, so the first
	 * tap always passes the 8-second check.
	 */
	private long startTime; // 判断连点

	@Override
	protected void initData() {
		super.initData();
		if (getIntent().getStringExtra("BOMILE") != null) {
			mobileStr = getIntent().getStringExtra("BOMILE");
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_regist_code;
	}

	@Override
	protected void initViews() {
		codeET = (EditText) findViewById(R.id.regist_code_et);
		mobileTV = (TextView) findViewById(R.id.regist_code_mobile_tv);
		// Relies on initData having run first, so the number is already set here.
		mobileTV.setText(mobileStr);

		findViewById(R.id.regist_code_next_btn).setOnClickListener(this);
		findViewById(R.id.regist_code_cant_tv).setOnClickListener(this);
		// Keeps the clear icon and the next button in step with the input: any text shows the
		// clear icon, and the button is enabled only from 4 characters on, e.g. typing "123"
		// leaves it disabled and "1234" enables it.
		codeET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					findViewById(R.id.code_close).setVisibility(View.VISIBLE);
					if (s.length() >= 4) {
						findViewById(R.id.regist_code_next_btn).setEnabled(true);
					} else {
						findViewById(R.id.regist_code_next_btn).setEnabled(
								false);
					}
				} else {
					findViewById(R.id.code_close).setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.code_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires onTextChanged with length 0, which hides this icon
				// again.
				codeET.setText("");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_code_next_btn:
			verifyPhone();
			break;
		case R.id.regist_code_cant_tv:
			// Refuses a resend tap within 8000 ms of the previous tap, and the timestamp is
			// refreshed even on refusal, so fast taps keep extending the wait: a tap at 0 s opens
			// the dialog, one at 5 s is refused and resets the clock, so one at 10 s is refused
			// too.
			if (System.currentTimeMillis() - startTime < 8000) {
				Tips.tipShort(this, "操作频率太快啦");
				startTime = System.currentTimeMillis();
				return;
			}
			// The time is stamped when the dialog opens, not when the SMS is sent, so cancelling
			// the dialog still starts the cooldown.
			startTime = System.currentTimeMillis();
			final NGCCommonDialog dialog = new NGCCommonDialog();
			dialog.setMessage("重新发送验证码到新的手机号码？");
			dialog.setPositiveBtn("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Only this button sends the SMS; the other button just closes the dialog.
			dialog.setNegativeBtn("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					sendMsg(mobileStr);
				}
			});
			dialog.show(getSupportFragmentManager(), "EXIT");
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showBackDialog();
	}

	private void showBackDialog() {
		final NGCCommonDialog dialog = new NGCCommonDialog();
		dialog.setMessage("验证码的发送可能略有延迟，确定放弃并重新开始？");
		dialog.setPositiveBtn("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeBtn("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenterSetMobileCodeActivity.this.finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "EXIT");
	}

	/**
	 * Checks the code before any network call: empty input and input shorter than 4 characters
	 * each get their own tip, and only 4 or more characters reach verityPhoneCode.
	 */
	private void verifyPhone() {
		final String codeStr = codeET.getText().toString();
		if (TextUtils.isEmpty(codeStr)) {
			Tips.tipShort(this, "验证码不能为空~");
		} else if (codeStr.length() < 4) {
			Tips.tipShort(this, "请输入4位验证码~");
		} else {
			verityPhoneCode(mobileStr, codeStr);
		}

	}

	// 验证验证码 接口
	private void verityPhoneCode(String mobile, final String codeStr) {
		VerityPhoneCodeRequest request = new VerityPhoneCodeRequest();
		request.setPhone(mobile);
		request.setCode(codeStr);
		// NetAsyncTask parses the response into VerityPhoneCodeResult and reports back through the
		// listener; onTaskStart shows the progress dialog, and both success and failure dismiss it
		// before doing anything else.
		NetAsyncTask asyncTask = new NetAsyncTask(VerityPhoneCodeResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						UserCenterSetMobileCodeActivity.this
								.dismissProgressDialog();
						if (result != null) {
							// A getSuccessful() value of 1 counts as success; any other value
							// shows the server's error description.
							if (result.getSuccessful() == 1) {
								Intent intent = new Intent(
										UserCenterSetMobileCodeActivity.this,
										UserCenterSetMobileSetPassActivity.class);
								// Copies all of this screen's extras, including "BOMILE", so the
								// password screen reads the same phone number.
								intent.putExtras(getIntent());
								startActivityForResult(intent, 255);
							} else {
								Tips.tipShort(
										UserCenterSetMobileCodeActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(UserCenterSetMobileCodeActivity.this,
									"获取数据失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						UserCenterSetMobileCodeActivity.this
								.showProgressDialog("正在验证，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						UserCenterSetMobileCodeActivity.this
								.dismissProgressDialog();
						Tips.tipShort(UserCenterSetMobileCodeActivity.this,
								e.getMessage());
					}
				}, request);
		asyncTask.execute("https://app.example/api_new/customer/verity_phone_code");
	}

	/**
	 * Re-requests the SMS code for the given number and reports the outcome only as a tip; it does
	 * not touch the entered code or the cooldown timestamp.
	 */
	private void sendMsg(String mobileStr) {
		SendMsgRequest request = new SendMsgRequest();
		request.setPhone(mobileStr);
		request.setType("req");
		NetAsyncTask asyncTask = new NetAsyncTask(SendMsgResult.class,
				new HttpAsyncTaskListener() {
					@Override
					public void onTaskSuccess(int requestId, BaseResult result) {
						UserCenterSetMobileCodeActivity.this
								.dismissProgressDialog();
						if (result != null) {
							if (result.getSuccessful() == 1) {
								Tips.tipShort(
										UserCenterSetMobileCodeActivity.this,
										"发送成功");
							} else {
								Tips.tipShort(
										UserCenterSetMobileCodeActivity.this,
										result.getErrorDescription());
							}
						} else {
							Tips.tipShort(UserCenterSetMobileCodeActivity.this,
									"发送失败~");
						}
					}

					@Override
					public void onTaskStart(int requestId) {
						UserCenterSetMobileCodeActivity.this
								.showProgressDialog("正在发送，请稍等~");
					}

					@Override
					public void onTaskFail(int requestId, Exception e) {
						UserCenterSetMobileCodeActivity.this
								.dismissProgressDialog();
						Tips.tipShort(UserCenterSetMobileCodeActivity.this,
								e.getMessage());
					}
				}, request);
		asyncTask.execute("https://app.example/api_new/customer/send_sms");
	}
}
