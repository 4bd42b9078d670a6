/*
 * Second step of changing the mobile number: it checks the code sent to the current number, then
 * saves the new one. verityPhoneCode validates the typed code and sends it with the "BOMILE"
 * number from the intent. Only a successful reply calls mondifyPhone, which sends the customer id
 * and the new number. When that succeeds, the new number is written to shared preferences and to
 * the logged-in User, RESULT_OK is set, and both ChangeMobileActivity and this screen close. Each
 * request shows its own progress dialog and dismisses it in every callback.
 */
package com.dravizo.nerd.module.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.phone.ModifyPhoneRequest;
import com.dravizo.nerd.net.bean.phone.ModifyPhoneResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeResult;
import com.dravizo.nerd.utils.ActivitysManager;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;

public class ChangeMobileCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * New number from the "NEW_BOMILE" extra; it is null if the caller did not put it, and
     * mondifyPhone sends it as it is.
     */
    private String newMobile;

    private TextView mobileTV;

    private EditText codeET;

    @Override
    protected void initData() {
        super.initData();
        newMobile = getIntent().getStringExtra("NEW_BOMILE");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_change_mobile_code;
    }

    @Override
    protected void initViews() {
        mobileTV = (TextView) findViewById(R.id.change_mobile_code_mobile_tv);
        // Shows the current number, which is the one the code was sent to.
        mobileTV.setText(getIntent().getStringExtra("BOMILE"));
        codeET = (EditText) findViewById(R.id.change_mobile_code_et);
        findViewById(R.id.change_mobile_code_cant_tv).setOnClickListener(this);
        findViewById(R.id.change_mobile_code_next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_mobile_code_next_btn:
                verityPhoneCode();
                break;
        }
    }

    /**
     * Stops with a tip on an empty or too short code, so the request starts only for a code of
     * four or more characters.
     */
    private void verityPhoneCode() {

        String codeStr = codeET.getText().toString();
        if (TextUtils.isEmpty(codeStr)) {
            Tips.tipShort(this, "验证码不能为空~");
            return;
        }
        // Only a lower bound: "123" is rejected, while "1234" and any longer string go to the
        // server.
        if (codeStr.length() < 4) {
            Tips.tipShort(this, "请输入4位验证码~");
            return;
        }
        VerityPhoneCodeRequest request = new VerityPhoneCodeRequest();
        // The code is checked against the current number because sendMsg in ChangeMobileActivity
        // sent it there.
        request.setPhone(getIntent().getStringExtra("BOMILE"));
        request.setCode(codeStr);

        NetAsyncTask asyncTask = new NetAsyncTask(VerityPhoneCodeResult.class,
                new HttpAsyncTaskListener() {

                    @Override
                    public void onTaskStart(int requestId) {
                        showProgressDialog("正在获取数据，请稍等~");
                    }

                    @Override
                    public void onTaskSuccess(int requestId, BaseResult result) {
                        // The verification dialog is closed before mondifyPhone opens its own.
                        dismissProgressDialog();

                        if (result == null) {
                            Tips.tipShort(ChangeMobileCodeActivity.this, "获取数据失败~");
                            return;
                        }
                        if (result.getSuccessful() == 1) {
                            // mondifyPhone is called only from here, after the server accepts the
                            // code, so this screen changes the number only after a verified code.
                            mondifyPhone();
                        } else {
                            Tips.tipShort(ChangeMobileCodeActivity.this,
                                    result.getErrorDescription());
                        }
                    }

                    @Override
                    public void onTaskFail(int requestId, Exception e) {
                        dismissProgressDialog();
                        Tips.tipShort(ChangeMobileCodeActivity.this, e.getMessage());
                    }
                }, request);

        asyncTask.execute("https://app.company.example/app_api/customer/verity_phone_code");
    }

    private void mondifyPhone() {
        ModifyPhoneRequest request = new ModifyPhoneRequest();
        // The customer id identifies the account, and the new number replaces its phone.
        request.setCustomer_id(Api.getCustomerId());
        request.setPhone(newMobile);

        NetAsyncTask asyncTask = new NetAsyncTask(ModifyPhoneResult.class,
                new HttpAsyncTaskListener() {

                    @Override
                    public void onTaskStart(int requestId) {
                        showProgressDialog("正在请求，请稍等~");
                    }

                    @Override
                    public void onTaskSuccess(int requestId, BaseResult result) {
                        dismissProgressDialog();
                        if (result == null) {
                            Tips.tipShort(ChangeMobileCodeActivity.this, "获取数据失败~");
                            return;
                        }
                        if (result.getSuccessful() == 1) {
                            Tips.tipShort(ChangeMobileCodeActivity.this, "恭喜您，手机号修改成功~");
                            // Updated locally only after the server confirms, keeping the stored
                            // number, the logged-in User and the server in step; the other screens
                            // read the number from "customer_mobile".
                            SharedPreferencesAccess.getInstance().putString("customer_mobile",
                                    newMobile);
                            User.getLoginUser().setPhone(newMobile);

                            setResult(RESULT_OK);
                            // Closes the first step as well, so going back does not return to its
                            // form.
                            ActivitysManager.finishActivity(ChangeMobileActivity.class);
                            finish();
                        } else {
                            Tips.tipShort(ChangeMobileCodeActivity.this,
                                    result.getErrorDescription());
                        }
                    }

                    @Override
                    public void onTaskFail(int requestId, Exception e) {
                        dismissProgressDialog();
                        Tips.tipShort(ChangeMobileCodeActivity.this, e.getMessage());
                    }
                }, request);

        asyncTask.execute("http://app.company.example/app_api/customer/modify_phone");
    }
}
