/*
 * Changes the account password. A tap on submit runs modifyPassword, which checks the old and new
 * passwords with MatchUtils.isPwdRight and requires the confirmation to equal the new one. It then
 * sends both passwords as MD5 digests together with the stored mobile number, and closes with
 * RESULT_OK on success. The forget link opens ForgetPassActivity with the stored number under
 * "MOBILE".
 */
package com.dravizo.nerd.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.bean.pass.ModifyPasswordRequest;
import com.dravizo.nerd.net.bean.pass.ModifyPasswordResult;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPassET;

    private EditText newPassET;

    private EditText reNewPassET;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_change_pass;
    }

    @Override
    protected void initViews() {
        oldPassET = (EditText) findViewById(R.id.change_pass_current_pass_et);
        newPassET = (EditText) findViewById(R.id.change_pass_new_pass_et);
        reNewPassET = (EditText) findViewById(R.id.change_pass_renew_pass_et);
        findViewById(R.id.change_pass_forget_tv).setOnClickListener(this);
        findViewById(R.id.change_pass_commit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pass_forget_tv:
                Intent intent = new Intent(ChangePassActivity.this, ForgetPassActivity.class);
                // The stored number, or an empty string if none is saved.
                intent.putExtra("MOBILE",
                        SharedPreferencesAccess.getInstance().getString("customer_mobile",
                                ""));
                startActivity(intent);
                break;
            case R.id.change_pass_commit_btn:
                modifyPassword();
                break;
        }
    }

    /**
     * Checks run in field order and the first failure returns with its tip, so no request starts
     * until all of them pass.
     */
    private void modifyPassword() {

        String oldPassStr = oldPassET.getText().toString();
        if (TextUtils.isEmpty(oldPassStr)) {
            Tips.tipShort(this, "请输入您的旧密码~");
            return;
        }
        if (!MatchUtils.isPwdRight(oldPassStr)) {
            Tips.tipShort(this, "请输入6-20位旧密码~");
            return;
        }

        String newPassStr = newPassET.getText().toString();
        if (TextUtils.isEmpty(newPassStr)) {
            Tips.tipShort(this, "请输入您的新密码~");
            return;
        }
        if (!MatchUtils.isPwdRight(newPassStr)) {
            Tips.tipShort(this, "请输入6-20位新密码~");
            return;
        }

        String reNewPassStr = reNewPassET.getText().toString();
        if (TextUtils.isEmpty(reNewPassStr)) {
            Tips.tipShort(this, "请确认您的密码~");
            return;
        }
        // Exact, case-sensitive match; the confirmation is not passed to isPwdRight itself, but
        // being equal to an accepted new password covers it.
        if (!reNewPassStr.equals(newPassStr)) {
            Tips.tipShort(this, "两次密码输入不一致");
            return;
        }

        ModifyPasswordRequest request = new ModifyPasswordRequest();
        // Both passwords are hashed with MD5Util before they go into the request.
        request.setNewpassword(MD5Util.getMD5String(newPassStr));
        request.setPassword(MD5Util.getMD5String(oldPassStr));
        // The account is identified by the stored mobile number rather than by a customer id.
        request.setPhone(SharedPreferencesAccess.getInstance().getString("customer_mobile",
                ""));

        NetAsyncTask asyncTask = new NetAsyncTask(ModifyPasswordResult.class,
                new HttpAsyncTaskListener() {

                    @Override
                    public void onTaskStart(int requestId) {
                        showProgressDialog("正在请求，请稍等~");
                    }

                    @Override
                    public void onTaskSuccess(int requestId, BaseResult result) {
                        // Dismissed first so that every outcome of this callback closes the
                        // dialog.
                        dismissProgressDialog();

                        if (result == null) {
                            Tips.tipShort(ChangePassActivity.this, "获取数据失败~");
                            return;
                        }
                        if (result.getSuccessful() == 1) {
                            Tips.tipShort(ChangePassActivity.this, "恭喜您，密码修改成功~");
                            // Lets the opener see that the password was changed; a failed change
                            // leaves the fields filled for another try.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Tips.tipShort(ChangePassActivity.this, result.getErrorDescription());
                        }
                    }

                    @Override
                    public void onTaskFail(int requestId, Exception e) {
                        dismissProgressDialog();
                        Tips.tipShort(ChangePassActivity.this, e.getMessage());
                    }
                }, request, "POST", 30000);

        asyncTask.execute("https://app.company.example/app_api/customer/modify_password");
    }
}
