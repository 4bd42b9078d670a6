/*
 * Final step of password recovery: the user enters a new password twice. Once both pass local
 * checks, the password goes through MD5Util.getMD5String and is posted with the phone number from
 * the "MOBILE" extra. On success the screen reports RESULT_OK, opens LoginActivity, and closes the
 * recovery screens and itself through ActivitysManager. On any failure the user stays here with a
 * tip.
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
import com.dravizo.nerd.module.LoginActivity;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.bean.pass.RetrievePasswordRequest;
import com.dravizo.nerd.net.bean.pass.RetrievePasswordResult;
import com.dravizo.nerd.utils.ActivitysManager;
import com.dravizo.nerd.utils.MatchUtils;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;

public class ForgetPassSetActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Stays null when the "MOBILE" extra is absent, because initData assigns it only when the
     * extra is non-null.
     */
    private String mobileStr;
    private EditText passET;
    private EditText rePassET;

    @Override
    protected void initData() {
        super.initData();

        if(null != getIntent().getStringExtra("MOBILE")){
            mobileStr = getIntent().getStringExtra("MOBILE");
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_forget_pass_set;
    }

    @Override
    protected void initViews() {
        passET = (EditText) findViewById(R.id.regist_pass_et);
        rePassET = (EditText) findViewById(R.id.regist_repass_et);

        findViewById(R.id.regist_pass_commit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_pass_commit_btn:
                //提交
                commit();
                break;
            default:
                break;
        }
    }

    private void commit(){
        // Checks run in order and stop at the first failure: empty password, then
        // MatchUtils.isPwdRight (whose failure tip asks for 6-20 characters), then empty
        // confirmation, then an exact equals match. A confirmation that differs by a single
        // character is refused at the last check.
        String passStr = passET.getText().toString();
        if(TextUtils.isEmpty(passStr)){
            Tips.tipShort(this, "请输入您的登录密码~");
        }else if(!MatchUtils.isPwdRight(passStr)){
            Tips.tipShort(this,"请输入6-20位登录密码~");
        }else{
            String rePassStr = rePassET.getText().toString();
            if(TextUtils.isEmpty(rePassStr)){
                Tips.tipShort(this,"请确认您的密码~");
            }else if(!rePassStr.equals(passStr)){
                Tips.tipShort(this,"两次密码输入不一致");
            }else {

                RetrievePasswordRequest request = new RetrievePasswordRequest();
                // Only the MD5Util result is placed in the request; the plain-text password is
                // never set on it.
                request.setPassword(MD5Util.getMD5String(passStr));
                request.setPhone(mobileStr);

                NetAsyncTask retrievePasswordasynTask = new NetAsyncTask(RetrievePasswordResult.class, new HttpAsyncTaskListener() {
                    @Override
                    public void onTaskStart(int taskId) {
                        showProgressDialog("正在请求，请稍等~");
                    }

                    @Override
                    public void onTaskSuccess(int taskId, BaseResult result) {
                        dismissProgressDialog();
                        // Both a null result and a successful value other than 1 count as
                        // failures; the latter shows the server's description as a long tip.
                        if(null == result){
                            Tips.tipShort(ForgetPassSetActivity.this, "获取数据失败~");
                        }else if(1 == result.getSuccessful()){
                            Tips.tipShort(ForgetPassSetActivity.this, "恭喜您，密码找回成功，请重新登录~");

                            // setResult comes before finish, so RESULT_OK is the result returned
                            // to whichever screen started this one for result.
                            ForgetPassSetActivity.this.setResult(RESULT_OK);

                            Intent intent = new Intent(ForgetPassSetActivity.this, LoginActivity.class);
                            startActivity(intent);

                            // Asks ActivitysManager to finish the earlier recovery screens and
                            // ChangePassActivity before this activity finishes itself.
                            ActivitysManager.finishActivity(ForgetPassCodeActivity.class);
                            ActivitysManager.finishActivity(ForgetPassActivity.class);
                            ActivitysManager.finishActivity(ChangePassActivity.class);

                            finish();
                        }else {
                            Tips.tipLong(ForgetPassSetActivity.this, result.getErrorDescription());
                        }
                    }

                    @Override
                    public void onTaskFail(int taskId, Exception ex) {
                        // Dismisses the dialog opened in onTaskStart before showing the exception
                        // message as a long tip.
                        dismissProgressDialog();

                        Tips.tipLong(ForgetPassSetActivity.this, ex.getMessage());
                    }
                },request,"POST",30000);

                retrievePasswordasynTask.execute("https://app.example/api_new/customer/retrieve_password");
            }
        }
    }
}
