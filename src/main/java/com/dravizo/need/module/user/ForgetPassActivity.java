/*
 * Second step of password recovery. It shows the phone number received in the "MOBILE" extra and,
 * when the send button is tapped, asks the server to text a code of type "psd" to that number. A
 * successful reply starts ForgetPassCodeActivity for a result and forwards this activity's own
 * intent extras, so the number travels on. Any failure only shows a tip. The number cannot be
 * edited here, so whatever the caller put in the extra is what gets used.
 */
package com.dravizo.need.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.need.bean.SendMsgResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.Tips;

public class ForgetPassActivity extends BaseActivity {

    private TextView mobileTV;

    /**
     * Read from the "MOBILE" extra in initData; it is null when the starting intent lacks that
     * extra, and then both the label and the request carry null.
     */
    private String mobileStr;

    @Override
    protected void initData() {
        super.initData();
        mobileStr = getIntent().getStringExtra("MOBILE");
    }

    @Override
    protected String getTitleStr() {
        return "找回密码";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_forget_pass_send_code;
    }

    @Override
    protected void initViwes() {
        setMenuRes(R.drawable.back_arrow);

        mobileTV = (TextView) findViewById(R.id.forget_pass_send_mobile_tv);
        mobileTV.setText(mobileStr);

        findViewById(R.id.forget_pass_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.forget_pass_send_btn:
                sendMsg(mobileStr);
                break;

        }
    }

    private void sendMsg(String mobileStr) {
        SendMsgRequest request = new SendMsgRequest();
        request.setPhone(mobileStr);
        request.setType("psd");

        NetAsyncTask asyncTask = new NetAsyncTask(SendMsgResult.class, new HttpAsyncTaskListener() {
            @Override
            public void onTaskStart(int taskId) {

            }

            @Override
            public void onTaskSuccess(int taskId, BaseResult result) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getSuccessful() == 1) {
                        Tips.tipShort(ForgetPassActivity.this, "验证码发送成功");
                        Intent intent = new Intent(ForgetPassActivity.this, ForgetPassCodeActivity.class);
                        // putExtras(getIntent()) copies every extra of the intent that started
                        // this screen, including "MOBILE", into the next one.
                        intent.putExtras(getIntent());
                        startActivityForResult(intent, REQUEST_CHAIN);
                    } else {
                        Tips.tipShort(ForgetPassActivity.this, result.getErrorDescription());
                    }
                } else {
                    Tips.tipShort(ForgetPassActivity.this, "获取数据失败~");
                }
            }


            @Override
            public void onTaskFail(int taskId, Exception e) {
                dismissProgressDialog();
                Tips.tipShort(ForgetPassActivity.this, e.getMessage());
            }
        }, request);

        asyncTask.execute("http://api.example/app_api/customer/send_sms");

    }
}
