/*
 * Third step of password recovery. The user types the code texted to the number from the "MOBILE"
 * extra, and the next button sends the number and code for checking. On success,
 * ForgetPassSetActivity is started for a result with the same extras. The "cant" link asks for the
 * code to be sent again. After a successful resend the link is greyed out and unhooked while a
 * background SendCodeThread counts the shared second field down. Each tick posts message -1 to
 * handler, which restores the link's colour and listener once second is 0.
 */
package com.dravizo.need.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.need.bean.SendMsgResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.need.bean.VerityPhoneCodeResult;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.utils.Tips;

public class ForgetPassCodeActivity extends BaseActivity {
    private EditText codeET;
    private TextView mobileTV;

    private String mobileStr;

    /**
     * Seconds left before the resend link works again. The main thread resets it to 8 and
     * SendCodeThread decrements it, so it is volatile to make each thread's writes visible to the
     * other.
     */
    private volatile int second = 8;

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
        return R.layout.activity_user_forget_pass_code;
    }

    @Override
    protected void initViwes() {
        setMenuRes(R.drawable.back_arrow);
        mobileTV = (TextView) findViewById(R.id.forget_pass_code_mobile_tv);
        mobileTV.setText(mobileStr);
        codeET = (EditText) findViewById(R.id.forget_pass_code_et);

        findViewById(R.id.forget_pass_code_cant_tv).setOnClickListener(this);
        findViewById(R.id.forget_pass_code_next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forget_pass_code_next_btn:
                verityPhoneCode();
                break;
            case R.id.forget_pass_code_cant_tv:
                sendMsg(mobileStr);
                break;
        }
    }

    private void verityPhoneCode() {
        String codeStr = codeET.getText().toString();
        if (TextUtils.isEmpty(codeStr)) {
            Tips.tipShort(ForgetPassCodeActivity.this, "验证码不能为空~");
            return;
        }

        // Only a lower bound on length is enforced: any code of four or more characters, such as
        // "12345", is sent unchanged, and success depends on the server's reply.
        if (codeStr.length() < 4) {
            Tips.tipShort(ForgetPassCodeActivity.this, "请输入4位验证码~");
            return;
        }

        VerityPhoneCodeRequest request = new VerityPhoneCodeRequest();
        request.setPhone(mobileStr);
        request.setCode(codeStr);

        NetAsyncTask asyncTask = new NetAsyncTask(VerityPhoneCodeResult.class, new HttpAsyncTaskListener() {
            @Override
            public void onTaskStart(int taskId) {
                showProgressDialog("正在获取数据，请稍等~");
            }

            @Override
            public void onTaskSuccess(int taskId, BaseResult result) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getSuccessful() == 1) {
                        Intent intent = new Intent(ForgetPassCodeActivity.this, ForgetPassSetActivity.class);
                        intent.putExtras(getIntent());
                        startActivityForResult(intent, REQUEST_CHAIN);
                    } else {
                        Tips.tipShort(ForgetPassCodeActivity.this, result.getErrorDescription());
                    }
                } else {
                    Tips.tipShort(ForgetPassCodeActivity.this, "获取数据失败~");
                }
            }

            @Override
            public void onTaskFail(int taskId, Exception e) {
                dismissProgressDialog();
                Tips.tipShort(ForgetPassCodeActivity.this, e.getMessage());
            }
        }, request, "GET", 30000);

        asyncTask.execute("https://api.example/app_api/customer/verity_phone_code");
    }

    private void sendMsg(String mobileStr) {
        SendMsgRequest request = new SendMsgRequest();
        request.setPhone(mobileStr);
        request.setType("psd");

        NetAsyncTask asyncTask = new NetAsyncTask(SendMsgResult.class, new HttpAsyncTaskListener() {
            @Override
            public void onTaskStart(int taskId) {
                showProgressDialog("正在发送验证码，请稍等~");
            }

            @Override
            public void onTaskSuccess(int taskId, BaseResult result) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getSuccessful() == 1) {
                        ((TextView) findViewById(R.id.forget_pass_code_cant_tv)).setTextColor(Color.GRAY);
                        ((TextView) findViewById(R.id.forget_pass_code_cant_tv)).setOnClickListener(null);
                        // With its click listener removed, the link ignores taps until handler
                        // restores it. Resetting second to 8 starts a fresh countdown of eight
                        // one-second steps, even if an earlier countdown had already reached 0.
                        second = 8;
                        new Thread(new SendCodeThread()).start();
                    } else {
                        Tips.tipShort(ForgetPassCodeActivity.this, result.getErrorDescription());

                    }

                } else {
                    Tips.tipShort(ForgetPassCodeActivity.this, "获取数据失败~");

                }


            }

            @Override
            public void onTaskFail(int taskId, Exception e) {
                dismissProgressDialog();
                Tips.tipShort(ForgetPassCodeActivity.this, e.getMessage());
            }
        }, request);

        asyncTask.execute("http://api.example/app_api/customer/send_sms");

    }


    // Counts down once per second before the resend link is enabled again
    private class SendCodeThread implements Runnable {
        @Override
        public void run() {
            // Trace from 8: each pass sleeps, decrements and posts. After the eighth pass second
            // is 0, the loop ends and about eight seconds have passed. An interrupt only cuts a
            // sleep short; the count still drops by one on that pass.
            while (second > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                second--;
                // Views may only be changed on the UI thread, so this thread posts an empty
                // message instead of touching the link itself.
                handler.sendEmptyMessage(-1);
            }

        }
    }

    /**
     * The Handler is created in a field initializer while the activity is constructed on the main
     * thread. The no-argument constructor therefore binds it to the main looper, so handleMessage
     * runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // Ticks handled while the count is still positive do nothing. Only once the
                    // count has reached 0 does the link get its normal colour and this activity as
                    // its listener again.
                    if (second == 0) {
                        ((TextView) findViewById(R.id.forget_pass_code_cant_tv)).setTextColor(getResources().getColor(R.color.ngc_color));
                        ((TextView) findViewById(R.id.forget_pass_code_cant_tv)).setOnClickListener(ForgetPassCodeActivity.this);
                    }
                    break;
            }
        }
    };
}
