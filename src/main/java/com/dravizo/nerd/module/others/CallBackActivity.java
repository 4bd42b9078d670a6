/*
 * Collects user feedback and posts it to the server. A tap on the submit button runs feedBackSave,
 * which checks the contact field and the message field. It then builds a FeedBackSaveRequest with
 * the customer id, a fixed version string, the device type and the system version, and sends it
 * with NetAsyncTask. The listener shows a progress dialog at start and dismisses it on every
 * outcome; a result with successful equal to 1 closes the screen, and anything else shows the
 * server's error text or the exception message. A tap on the background layout hides the soft
 * keyboard.
 */
package com.dravizo.nerd.module.others;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.bean.feedback.FeedBackSaveRequest;
import com.dravizo.nerd.net.bean.feedback.FeedBackSaveResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.SystemInfo;
import com.dravizo.nerd.utils.Tips;

import java.util.regex.Pattern;

public class CallBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contactInfoET;

    private EditText callbackET;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_callback;
    }

    @Override
    protected void initViews() {
        contactInfoET = (EditText) findViewById(R.id.callback_contact_info_et);
        callbackET = (EditText) findViewById(R.id.callback_info_et);
        findViewById(R.id.callback_commit_btn).setOnClickListener(this);
        // The root layout is clickable so that tapping outside the inputs hides the keyboard.
        findViewById(R.id.callback_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.callback_layout:
                hideKeyBorad();
                break;
            case R.id.callback_commit_btn:
                feedBackSave();
                break;
        }
    }

    /**
     * Returns after the first failed check with a short tip, so at most one tip shows and no
     * request starts unless both fields pass.
     */
    private void feedBackSave() {
        String contactInfo = contactInfoET.getText().toString();
        // Contact info must be an e-mail, a mobile number or a 6-12 digit number
        if (TextUtils.isEmpty(contactInfo)
                || (!MatchUtils.isEmialRight(contactInfo)
                        && !MatchUtils.isMobileRight(contactInfo)
                        && !Pattern.compile("[0-9]{6,12}").matcher(contactInfo)
                                .matches())) {
            // matches() tests the whole string, so "123456" passes the digit rule while "12345" or
            // a 13-digit string fails it, unless one of the MatchUtils checks accepts it.
            Tips.tipShort(this, "留下联系方式方便我们为您送上惊喜");
            return;
        }

        String callbackStr = callbackET.getText().toString();
        // Only an empty field is rejected; text made only of spaces is sent as it is.
        if (TextUtils.isEmpty(callbackStr)) {
            Tips.tipShort(this, "多少说两句吧");
            return;
        }

        FeedBackSaveRequest request = new FeedBackSaveRequest();
        request.setCustomer_id(Api.getCustomerId());
        request.setVersion("2.0");
        // Device type and system version code are joined by one comma into a single field.
        request.setPhone_brand(SystemInfo.getDeviceType() + ","
                + SystemInfo.getSystemVersionCode());
        request.setContact_way(contactInfo);
        request.setContent(callbackStr);

        NetAsyncTask asyncTask = new NetAsyncTask(FeedBackSaveResult.class,
                new HttpAsyncTaskListener() {

                    @Override
                    public void onTaskStart(int requestId) {
                        showProgressDialog("正在发送，请稍等~");
                    }

                    @Override
                    public void onTaskSuccess(int requestId, BaseResult result) {
                        // Dismissed before the null check so the dialog closes on every path of
                        // this callback.
                        dismissProgressDialog();
                        if (result == null) {
                            Tips.tipShort(CallBackActivity.this, "获取数据失败~");
                            return;
                        }
                        if (result.getSuccessful() == 1) {
                            Tips.tipShort(CallBackActivity.this, "感谢您的反馈～");
                            // Finishing only on success keeps the typed text on screen when the
                            // server rejects it.
                            finish();
                        } else {
                            Tips.tipShort(CallBackActivity.this,
                                    result.getErrorDescription());
                        }
                    }

                    @Override
                    public void onTaskFail(int requestId, Exception e) {
                        dismissProgressDialog();
                        Tips.tipShort(CallBackActivity.this, e.getMessage());
                    }
                }, request, "POST", 30000);

        asyncTask.execute("https://app.company.example/app_api/feed_back/save");
    }
}
