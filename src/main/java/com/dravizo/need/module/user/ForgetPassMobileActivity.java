/*
 * First step of password recovery when no number is known yet. The user types a phone number,
 * which must be non-empty and pass MatchUtils.isMobileRight before it is sent to the server for
 * checking. If the reply reports success, ForgetPassActivity is started for a result with the
 * typed number as the "MOBILE" extra, and the later steps keep forwarding that extra. The
 * agreement link only shows a long tip.
 */
package com.dravizo.need.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dravizo.nerd.net.bean.phone.VerityPhoneRequest;
import com.dravizo.need.bean.VerityPhoneResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.Tips;

public class ForgetPassMobileActivity extends BaseActivity {

    private EditText mobileET;

    @Override
    protected String getTitleStr() {
        return "找回密码";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_forget_pass_mobile;
    }

    @Override
    protected void initViwes() {
        setMenuRes(R.drawable.back_white);

        mobileET = (EditText) findViewById(R.id.regist_mobile_et);

        findViewById(R.id.regist_mobile_getcode_btn).setOnClickListener(this);
        findViewById(R.id.regist_xieyi_tv).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.regist_mobile_getcode_btn:
                getCode();
                break;
            case R.id.regist_xieyi_tv:
                Tips.tipLong(ForgetPassMobileActivity.this, "协议~");
                break;

        }
    }

    private void getCode() {
        // It is final so the anonymous listener below can read the typed number when the reply
        // arrives, after this method has returned.
        final String mobileStr = mobileET.getText().toString();
        if (TextUtils.isEmpty(mobileStr)) {
            Tips.tipShort(ForgetPassMobileActivity.this, "请输入您注册的手机号码~");
            return;
        }

        if (!MatchUtils.isMobileRight(mobileStr)) {
            Tips.tipShort(ForgetPassMobileActivity.this, "请输入正确的手机号码~");
            return;
        }

        final VerityPhoneRequest requestBean = new VerityPhoneRequest();
        requestBean.setPhone(mobileStr);


        NetAsyncTask asyncTask = new NetAsyncTask(VerityPhoneResult.class, new HttpAsyncTaskListener() {
            @Override
            public void onTaskStart(int taskId) {
                showProgressDialog("正在请求，请稍等~");
            }

            @Override
            public void onTaskSuccess(int taskId, BaseResult result) {
                // Both branches close the progress dialog opened in onTaskStart before moving on
                // or showing the server's error text.
                if (result.getSuccessful() == 1) {
                    dismissProgressDialog();
                    Intent intent = new Intent(ForgetPassMobileActivity.this, ForgetPassActivity.class);
                    intent.putExtra("MOBILE", mobileStr);
                    startActivityForResult(intent, REQUEST_CHAIN);
                } else {
                    dismissProgressDialog();
                    Tips.tipShort(ForgetPassMobileActivity.this, result.getErrorDescription());
                }
            }

            @Override
            public void onTaskFail(int taskId, Exception e) {
                dismissProgressDialog();
                Tips.tipShort(ForgetPassMobileActivity.this, e.getMessage());
            }
        }, requestBean, "GET", 30000);

        asyncTask.execute("http://api.example/app_api/customer/verity_phone");
    }
}
