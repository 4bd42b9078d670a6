/*
 * Second step of password recovery: the user types the texted code, and the server checks it
 * before the flow moves on to ForgetPassSetActivity with the same intent extras. A resend label
 * asks for a new code. After a successful resend the label is greyed out and unclickable while
 * SendCodeThread counts the shared second field down on a background thread. Each tick posts a
 * message to handler, which runs on the main thread and restores the label's colour and listener
 * once second reaches 0.
 */
package com.dravizo.nerd.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.nerd.net.bean.msg.SendMsgResult;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeResult;
import com.dravizo.nerd.utils.Tips;

public class ForgetPassCodeActivity extends BaseActivity implements View.OnClickListener{

    private String mobileStr;

    private TextView mobileTV;
    private EditText codeET;

    /**
     * Countdown in seconds for the resend lock. It starts at 8, is decremented by SendCodeThread,
     * and is put back to 8 by handler when it reaches 0.
     */
    private int second = 8;

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper and can
     * touch views that the worker thread must not.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -1:
                    // Every tick sends -1, but only the tick that leaves second at 0 unlocks the
                    // label. Starting from 8, the first seven messages see 7 down to 1 and change
                    // nothing.
                    if(0 == second){
                        // Resetting first readies the countdown for the next resend before the
                        // label becomes clickable again.
                        second = 8;
                        ((TextView)findViewById(R.id.forget_pass_code_cant_tv)).setTextColor(getResources().getColor(R.color.ngc_color));
                        findViewById(R.id.forget_pass_code_cant_tv).setOnClickListener(ForgetPassCodeActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private class SendCodeThread implements Runnable{
        @Override
        public void run() {
            // Sleeps one second per pass, so starting from 8 the loop runs eight times, about
            // eight seconds, and ends once second is 0.
            while (second > 0){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop still decrements and keeps counting.
                    e.printStackTrace();
                }
                second --;
                handler.sendEmptyMessage(-1);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        mobileStr = getIntent().getStringExtra("MOBILE");

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_forget_pass_code;
    }

    @Override
    protected void initViews() {
        mobileTV = (TextView) findViewById(R.id.forget_pass_code_mobile_tv);
        mobileTV.setText(mobileStr);

        codeET = (EditText) findViewById(R.id.forget_pass_code_et);

        // The resend label starts out clickable and is locked only after a resend succeeds.
        findViewById(R.id.forget_pass_code_cant_tv).setOnClickListener(this);
        findViewById(R.id.forget_pass_code_next_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pass_code_next_btn:
                //验证验证码
                verityPhoneCode();
                break;
            case R.id.forget_pass_code_cant_tv:
                //重新请求发送短信
                sendMsg(mobileStr);
                break;

            default:
                break;
        }
    }

    /**
     * 验证手机验证码
     */
    private void verityPhoneCode(){
        String codeStr = codeET.getText().toString();
        // Empty input and codes shorter than 4 characters are rejected locally, but no upper bound
        // is enforced: "123" is refused while "12345" is sent to the server.
        if(TextUtils.isEmpty(codeStr)){
            Tips.tipShort(this, "验证码不能为空~");
        }else {
            if(codeStr.length() < 4){
                Tips.tipShort(this,"请输入4位验证码~");
            }else {
                VerityPhoneCodeRequest verityPhoneCodeRequest = new VerityPhoneCodeRequest();
                verityPhoneCodeRequest.setPhone(mobileStr);
                verityPhoneCodeRequest.setCode(codeStr);

                NetAsyncTask verityPhoneCodeAsynTask = new NetAsyncTask(VerityPhoneCodeResult.class, new HttpAsyncTaskListener() {
                    @Override
                    public void onTaskStart(int taskId) {
                        showProgressDialog("正在获取数据，请稍等~");
                    }

                    @Override
                    public void onTaskSuccess(int taskId, BaseResult result) {
                        dismissProgressDialog();
                        if(null != result){
                            if(1 == result.getSuccessful()){
                                //下一步
                                Intent intent = new Intent(ForgetPassCodeActivity.this,ForgetPassSetActivity.class);
                                // Copies every incoming extra, including "MOBILE", into the intent
                                // for ForgetPassSetActivity. That screen is started for result
                                // with request code 0xFF, the same value as the 255 used by
                                // ForgetPassActivity.
                                intent.putExtras(getIntent());
                                startActivityForResult(intent, 0xFF);
                            }else {
                                //验证失败
                                Tips.tipShort(ForgetPassCodeActivity.this, result.getErrorDescription());
                            }
                        }else{
                            Tips.tipShort(ForgetPassCodeActivity.this, "获取数据失败~");
                        }
                    }

                    @Override
                    public void onTaskFail(int taskId, Exception ex) {
                        dismissProgressDialog();

                        Tips.tipShort(ForgetPassCodeActivity.this, ex.getMessage());
                    }
                },verityPhoneCodeRequest,"POST",30000);

                verityPhoneCodeAsynTask.execute("https://app.example/api_new/customer/verity_phone_code");

            }
        }
    }

    /**
     * Same send-SMS request as ForgetPassActivity, but here a success locks the resend label
     * instead of opening a new screen.
     */
    private void sendMsg(String phone){
        SendMsgRequest request = new SendMsgRequest();
        request.setPhone(phone);
        request.setType("psd");

        NetAsyncTask sendMsgAsynTask = new NetAsyncTask(SendMsgResult.class, new HttpAsyncTaskListener() {
            @Override
            public void onTaskStart(int taskId) {
                showProgressDialog("正在发送验证码，请稍等~");
            }

            @Override
            public void onTaskSuccess(int taskId, BaseResult result) {
                dismissProgressDialog();

                if(null != result){
                    if(1 == result.getSuccessful()){
                        ((TextView)findViewById(R.id.forget_pass_code_cant_tv)).setTextColor(Color.GRAY);
                        // Removing the listener stops the label from firing another request while
                        // the countdown runs; handler restores the colour and listener later.
                        findViewById(R.id.forget_pass_code_cant_tv).setOnClickListener(null);
                        // One new thread per successful resend. The label has no listener until
                        // second is back to 0, so it cannot start a second countdown while one is
                        // running.
                        new Thread(new SendCodeThread()).start();
                    }else {
                        Tips.tipShort(ForgetPassCodeActivity.this, result.getErrorDescription());
                    }
                }else{
                    Tips.tipShort(ForgetPassCodeActivity.this, "获取数据失败~");
                }
            }

            @Override
            public void onTaskFail(int taskId, Exception ex) {
                dismissProgressDialog();

                Tips.tipShort(ForgetPassCodeActivity.this, ex.getMessage());
            }
        }, request);

        sendMsgAsynTask.execute("http://app.example/api_new/customer/send_sms");
    }

}
