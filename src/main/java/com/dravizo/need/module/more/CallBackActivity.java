/*
 * Collects user feedback: a contact field and a message are checked, then sent as a POST to the
 * feedback endpoint while a progress dialog shows. The back menu finishes at once when both fields
 * are empty and otherwise asks for confirmation first. A successful response thanks the user and
 * closes the screen; failures show the server's error text or the exception message.
 */
package com.dravizo.need.module.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dravizo.nerd.net.bean.feedback.FeedBackSaveRequest;
import com.dravizo.need.bean.FeedBackSaveResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.views.NGCCommonDialog;

import java.util.regex.Pattern;

public class CallBackActivity extends BaseActivity {

	private EditText contactInfoET;
	private EditText callbackET;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_callback;
	}

	@Override
	protected String getTitleStr() {
		return "意见反馈";
	}

	@Override
	protected void initViwes() {
		contactInfoET=(EditText) findViewById(R.id.callback_contact_info_et);
		callbackET=(EditText) findViewById(R.id.callback_info_et);
		findViewById(R.id.callback_commit_btn).setOnClickListener(this);
		setMenuRes(R.drawable.back_white);
		setMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Text typed in either field counts as input worth confirming before leaving.
				if(TextUtils.isEmpty(contactInfoET.getText().toString())&&TextUtils.isEmpty(callbackET.getText().toString())){
					finish();
				}else{
					// In this dialog the positive slot carries the cancel label and only
					// dismisses, while the negative slot carries the confirm label and finishes
					// the activity.
					final NGCCommonDialog dialog = new NGCCommonDialog();
					dialog.setMessage("确定放弃提交吗?");

					dialog.setPositiveBtn("取消", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.setNegativeBtn("确定", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CallBackActivity.this.finish();
						}
					});
					dialog.show(getSupportFragmentManager(), "EXIT");
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.callback_commit_btn:
			feedBackSave();
			break;
		default:
			break;
		}
	}

	private void feedBackSave() {
		String contactInfo = contactInfoET.getText().toString();
		// The contact must be non-empty and match at least one of email, mobile number or 6 to 12
		// digits; for example "12345" has only five digits, so unless MatchUtils accepts it the
		// tip shows and nothing is sent.
		if (TextUtils.isEmpty(contactInfo)
				|| (!MatchUtils.isEmialRight(contactInfo)
						&& !MatchUtils.isMobileRight(contactInfo) && !Pattern
							.compile("[0-9]{6,12}").matcher(contactInfo)
							.matches())) {
			Tips.tipShort(this, "留下联系方式方便我们为您送上惊喜");
		} else {
			String callbackStr=callbackET.getText().toString();
			// The message is checked only after the contact passes, and an empty one stops here
			// before any request is built.
			if(TextUtils.isEmpty(callbackStr)){
				Tips.tipShort(this, "多少说两句吧");
				return;
			}
			FeedBackSaveRequest request = new FeedBackSaveRequest();
			// The customer id comes from shared preferences, with an empty string when none is
			// stored.
			request.setCustomer_id(SharedPreferencesAccess.getInstance()
					.getString("customer_id", ""));
			request.setContact_way(contactInfo);
			request.setContent(callbackStr);
			NetAsyncTask asyncTask = new NetAsyncTask(FeedBackSaveResult.class,
					new HttpAsyncTaskListener() {
						@Override
						public void onTaskSuccess(int requestId,
								BaseResult result) {
							dismissProgressDialog();
							// A null result counts as a fetch failure; a successful value other
							// than 1 shows the server's error description and keeps the screen
							// open.
							if (result != null) {
								if (result.getSuccessful() == 1) {
									Tips.tipShort(
											CallBackActivity.this,
											"感谢您的反馈～");
									finish();
								}else{
									Tips.tipShort(
											CallBackActivity.this,
											result.getErrorDescription());
								}
							} else {
								Tips.tipShort(CallBackActivity.this, "获取数据失败~");
							}

						}

						@Override
						public void onTaskStart(int requestId) {
							showProgressDialog("正在发送，请稍等~");
						}

						@Override
						public void onTaskFail(int requestId, final Exception e) {
							dismissProgressDialog();
							Tips.tipShort(CallBackActivity.this, e.getMessage());
						}
					}, request, "POST", 30000);
			asyncTask.execute("http://api.app.example/app_api/feed_back/save");
		}
	}
}
