/*
 * Collects a password twice and either registers a new account or resets the password for the
 * phone number passed in the starting intent. initViews reads the phone, wires the buttons and the
 * confirm field's keyboard action, and both the OK button and that action lead to commitOrModify.
 * commitOrModify dispatches on the inherited subject to commit (subject 1) or modifyPassword
 * (subject 2). Each path validates both fields, hashes the password with MD5Util and sends it
 * through a NetAsyncTask. That task's listener shows and dismisses a progress dialog and navigates
 * on success.
 */
package com.dravizo.nerd.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.LoginRegActivity;
import com.dravizo.nerd.module.user.XieyiActivity;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.pass.ModifyPasswordRequest;
import com.dravizo.nerd.net.bean.pass.ModifyPasswordResult;
import com.dravizo.nerd.net.bean.reg.RegistRequest;
import com.dravizo.nerd.net.bean.reg.RegistResult;
import com.dravizo.nerd.net.bean.reg.RegistResultData;
import com.dravizo.nerd.utils.ActivitysManager;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;

import org.apache.commons.lang3.StringUtils;

public class PwdActivity extends LoginRegActivity implements View.OnClickListener {

    /**
     * Password entry field; its hint is replaced when the screen resets a password.
     */
    private TextView mPwdView;
    private TextView mRePwdView;
    /**
     * Phone number from the "PHONE" extra, sent unchanged with both the registration and the reset
     * request; it is null if the extra is absent.
     */
    private String phone;
    // 页面类别：输入密码or重置密码
    private int subject;

    @Override
    protected void initViews() {

        phone = getIntent().getStringExtra("PHONE");

        // Places the phone and agreement blocks by screen fractions through the inherited
        // positionViewScreen.
        positionViewScreen(R.id.passpage_phone_laypout, 0.2882883f, -1f);

        positionViewScreen(R.id.passpage_agreement_laypout, 0.8040541f, 0.5185185f);

        mPwdView = (TextView) findViewById(R.id.passpage_pwd_view);
        mRePwdView = (TextView) findViewById(R.id.passpage_pwd_again_view);

        // Subject is read once here for the hint, but commitOrModify calls getSubject again on
        // every submit.
        subject = getSubject();
        if (subject == 2) {
            mPwdView.setHint("设置您新的密码");
        }

        findViewById(R.id.passpage_ok).setOnClickListener(this);
        findViewById(R.id.passpage_back).setOnClickListener(this);
        findViewById(R.id.loginreg_conceal).setOnClickListener(this);
        findViewById(R.id.loginreg_agreement).setOnClickListener(this);

        // Lets the confirm field's keyboard action submit the form the same way the OK button
        // does.
        mRePwdView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // a hardware Enter key reports its down and its up: act on the down only
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                boolean handled = false;
                // IME_NULL covers the Enter key and IME_ACTION_DONE the soft keyboard's done key;
                // any other action returns false so the system handles it.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyBorad();
                    commitOrModify();
                    handled = true;
                }
                return handled;
            }
        });

        // 进入页面弹起键盘
        showKeyBoard(mPwdView);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pwd;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Same path as the keyboard action: hide the keyboard, then register or reset
            // according to subject.
            case R.id.passpage_ok:

                // 关闭键盘
                hideKeyBorad();
                commitOrModify();
                break;

            case R.id.passpage_back:

                onBackPressed();
                break;

            // Both document links open XieyiActivity, passing a title in the TITLE extra and a
            // page address in the loadUrl extra.
            case R.id.loginreg_conceal:

                Intent intent = new Intent(PwdActivity.this, XieyiActivity.class);
                intent.putExtra("TITLE", "隐私策略");
                intent.putExtra("loadUrl",
                        "http://203.0.113.10/freeread2/mobileWAP/privacy_policy.html");
                startActivity(intent);
                break;

            case R.id.loginreg_agreement:

                Intent intentAgr = new Intent(PwdActivity.this, XieyiActivity.class);
                intentAgr.putExtra("TITLE", "Nerd用户服务协议");
                intentAgr.putExtra("loadUrl",
                        "http://203.0.113.10/freeread2/mobileWAP/user_agreement.html");
                startActivity(intentAgr);
                break;
        }
    }

    /**
     * 提交注册
     *
     */
    private void commit() {

        // Checks run in order: password non-empty, MatchUtils.isPwdRight, confirmation non-empty,
        // exact equality. The first failure shows a tip and returns before any request. For
        // example, "abc123" confirmed as "abc124" passes the first three checks and stops at the
        // mismatch.
        String passStr = mPwdView.getText().toString();
        if (TextUtils.isEmpty(passStr)) {
            Tips.tipShort(PwdActivity.this, "请输入您的登录密码~");
            return;
        } else if (!MatchUtils.isPwdRight(passStr)) {
            Tips.tipShort(PwdActivity.this, "请输入6-20位登录密码~");
            return;
        }

        String rePassStr = mRePwdView.getText().toString();
        if (TextUtils.isEmpty(rePassStr)) {
            Tips.tipShort(PwdActivity.this, "请确认您的密码~");
            return;
        } else if (!rePassStr.equals(passStr)) {
            Tips.tipShort(PwdActivity.this, "两次密码输入不一致");
            return;
        }

        RegistRequest request = new RegistRequest();
        // Only the MD5Util hash of the password is placed in the request, not the typed text.
        request.setPassword(MD5Util.getMD5String(passStr));
        request.setPhone(phone);
        request.setSource("android");

        String qid = null;
        String extract = null;
        final Intent intent = getIntent();
        if (intent != null) {
            qid = intent.getStringExtra("questionnaireId");
            extract = intent.getStringExtra("extract");
        }
        // QuestionsActivity puts extras under these same keys for subject 4. A non-empty id adds
        // both values to the request and later sends the user to MainActivity instead of
        // QuestionsActivity.
        final boolean hasQuestion = !StringUtils.isEmpty(qid);
        if (hasQuestion) {
            request.setQuestionnaireId(qid);
            request.setExtract(extract);
        }

        NetAsyncTask asyncTask = new NetAsyncTask(RegistResult.class, new HttpAsyncTaskListener() {
            @Override
            public void onTaskSuccess(int requestId, BaseResult result) {
                dismissProgressDialog();
                // Success is signalled by getSuccessful() == 1. The user is stored as logged in
                // before navigating, and a user without a questionnaire id is sent on to answer
                // the questions.
                if (result.getSuccessful() == 1) {
                    Tips.tipShort(PwdActivity.this, "恭喜您，注册成功~");
                    setResult(Activity.RESULT_OK);
                    RegistResultData data = ((RegistResult) result).getData();
                    User.setLoginUser(result.getCustomerId(), data);
                    if (!hasQuestion) {
                        goActivity(QuestionsActivity.class, false, true);
                    } else {
                        goActivity(MainActivity.class, false, true);
                    }
                } else {
                    // Any other value shows the server's error description and leaves the form as
                    // it is.
                    Tips.tipLong(PwdActivity.this, result.getErrorDescription());
                }
            }

            @Override
            public void onTaskStart(int requestId) {
                showProgressDialog("正在请求，请稍等~");
            }

            @Override
            public void onTaskFail(int requestId, Exception e) {
                dismissProgressDialog();
                Tips.tipLong(PwdActivity.this, e.getMessage());
            }
        }, request);
        asyncTask.execute("https://app.example/api_new/v2_0/customer/req");
    }

    /**
     * 重置密码
     *
     */
    private void modifyPassword() {
        // Same validation sequence as commit, with messages worded for a new password.
        String newPassStr = mPwdView.getText().toString();
        if (TextUtils.isEmpty(newPassStr)) {
            Tips.tipShort(this, "请输入您的新密码~");
            return;
        } else if (!MatchUtils.isPwdRight(newPassStr)) {
            Tips.tipShort(this, "请输入6-20位新密码~");
            return;
        }
        String reNewPassStr = mRePwdView.getText().toString();
        if (TextUtils.isEmpty(reNewPassStr)) {
            Tips.tipShort(this, "请确认您的密码~");
            return;
        } else if (!reNewPassStr.equals(newPassStr)) {
            Tips.tipShort(this, "两次密码输入不一致");
            return;
        }

        // The reset request carries only the hashed new password and the phone; unlike the
        // registration task, it is built with "POST" and a further numeric argument.
        ModifyPasswordRequest request = new ModifyPasswordRequest();
        request.setPassword(MD5Util.getMD5String(newPassStr));
        request.setPhone(phone);
        NetAsyncTask asyncTask = new NetAsyncTask(ModifyPasswordResult.class, new HttpAsyncTaskListener() {
            @Override
            public void onTaskSuccess(int requestId, BaseResult result) {
                dismissProgressDialog();
                // A null result shows a generic failure tip instead of reading fields from it.
                if (null != result) {
                    if (result.getSuccessful() == 1) {
                        Tips.tipShort(PwdActivity.this, "恭喜您，密码修改成功~");
                        // Closes the login, registration and SMS screens through ActivitysManager
                        // before opening a fresh login screen, so they are not left beneath it.
                        ActivitysManager.finishActivity(LoginActivity.class);
                        ActivitysManager.finishActivity(RegActivity.class);
                        ActivitysManager.finishActivity(SmsActivity.class);
                        goActivity(LoginActivity.class, false, true);
                        return;
                    } else {
                        Tips.tipShort(PwdActivity.this, result.getErrorDescription());
                    }
                } else {
                    Tips.tipShort(PwdActivity.this, "获取数据失败~");
                }
            }

            @Override
            public void onTaskStart(int requestId) {
                showProgressDialog("正在请求，请稍等~");
            }

            @Override
            public void onTaskFail(int requestId, Exception e) {
                dismissProgressDialog();
                Tips.tipShort(PwdActivity.this, e.getMessage());
            }
        }, request, "POST", 30000);
        asyncTask.execute("https://app.example/api_new/customer/retrieve_password");
    }

    /**
     * 根据进入页面类别提交/修改
     *
     */
    protected void commitOrModify() {
        // Subject 1 registers and 2 resets the password; any other value does nothing, so the OK
        // button has no effect on such a screen.
        switch (getSubject()) {
            case 1:
                commit();
                break;
            case 2:
                modifyPassword();
                break;
        }
    }
}
