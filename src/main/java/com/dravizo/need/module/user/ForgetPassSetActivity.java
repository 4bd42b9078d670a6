/*
 * Last step of password recovery. The user enters a new password twice, and it goes through the
 * same checks as the change-password screen: non-empty, accepted by MatchUtils.isPwdRight, and an
 * exact match. It is then sent with the phone number from the "MOBILE" extra. The request holds
 * only that number and the password's MD5Util.getMD5String output. On success the activity sets
 * RESULT_OK and closes; errors and failures show a long tip and leave the screen open.
 */
package com.dravizo.need.module.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dravizo.nerd.net.bean.pass.RetrievePasswordRequest;
import com.dravizo.need.bean.RetrievePasswordResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.Tips;

public class ForgetPassSetActivity extends BaseActivity {

    private EditText passET, rePassET;

    /**
     * Stays null when the starting intent has no "MOBILE" extra, because initData only assigns it
     * when the extra is present.
     */
    private String mobileStr;
    @Override
    protected void initData() {
        super.initData();
        if (getIntent().getStringExtra("MOBILE") != null) {
            mobileStr = getIntent().getStringExtra("MOBILE");
        }
    }

    @Override
    protected String getTitleStr() {
        return "忘记密码";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_forget_pass_set;
    }

    @Override
    protected void initViwes() {
        setMenuRes(R.drawable.back_white);

        passET = (EditText) findViewById(R.id.regist_pass_et);
        rePassET = (EditText) findViewById(R.id.regist_repass_et);

        findViewById(R.id.regist_pass_commit_btn).setOnClickListener(this);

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

    private void commit() {
        String passStr = passET.getText().toString();
        if (TextUtils.isEmpty(passStr)) {
            Tips.tipShort(ForgetPassSetActivity.this, "请输入您的登录密码~");
            return;
        }
        // The checks stop at the first failure: a non-empty value that isPwdRight rejects ends
        // here, so the confirmation field is never even read.
        if (!MatchUtils.isPwdRight(passStr)) {
            Tips.tipShort(ForgetPassSetActivity.this, "请输入6-20位登录密码~");
            return;
        }

        String rePassStr = rePassET.getText().toString();
        if (TextUtils.isEmpty(rePassStr)) {
            Tips.tipShort(ForgetPassSetActivity.this, "请确认您的密码~");
            return;
        }
        if (!rePassStr.equals(passStr)) {
            Tips.tipShort(ForgetPassSetActivity.this, "两次密码输入不一致");
            return;
        }
        RetrievePasswordRequest request = new RetrievePasswordRequest();
        // Only the MD5Util.getMD5String output of the password goes into the request, never the
        // typed text.
        request.setPassword(MD5Util.getMD5String(passStr));
        request.setPhone(mobileStr);

        NetAsyncTask task = new NetAsyncTask(RetrievePasswordResult.class, new HttpAsyncTaskListener() {
            @Override
            public void onTaskStart(int taskId) {
                showProgressDialog("正在请求，请稍等~");
            }

            @Override
            public void onTaskSuccess(int taskId, BaseResult result) {
                dismissProgressDialog();
                if (result.getSuccessful() == 1) {
                    Tips.tipShort(ForgetPassSetActivity.this, "恭喜您，密码找回成功，请重新登录~");
                    // RESULT_OK is returned to the activity that started this one for a result,
                    // which is ForgetPassCodeActivity in this flow.
                    setResult(RESULT_OK);
                    ForgetPassSetActivity.this.finish();
                } else {
                    Tips.tipLong(ForgetPassSetActivity.this, result.getErrorDescription());
                }
            }

            @Override
            public void onTaskFail(int taskId, Exception e) {
                dismissProgressDialog();
                Tips.tipLong(ForgetPassSetActivity.this, e.getMessage());
            }
        }, request, "GET", 30000);

        task.execute("https://api.example/app_api/customer/retrieve_password");
    }
}
