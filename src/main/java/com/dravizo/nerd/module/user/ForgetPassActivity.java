/*
 * Shows the phone number passed in under the "MOBILE" extra and, when the send button is tapped,
 * asks the server to text a verification code to it. The request runs through NetAsyncTask. Its
 * listener wraps the call in a progress dialog and, on success, opens ForgetPassCodeActivity with
 * this screen's intent extras copied, so the number travels on.
 */
package com.dravizo.nerd.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.nerd.net.bean.msg.SendMsgResult;
import com.dravizo.nerd.utils.Tips;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Number read from the "MOBILE" extra in initData; it is left null if the caller did not
     * supply that extra.
     */
    private String mobileStr;

    private TextView mobileTV;

    @Override
    protected void initData() {
        super.initData();

        mobileStr = getIntent().getStringExtra("MOBILE");

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_forget_pass_send_code;
    }

    @Override
    protected void initViews() {
        mobileTV = (TextView) findViewById(R.id.forget_pass_send_mobile_tv);
        mobileTV.setText(mobileStr);

        findViewById(R.id.forget_pass_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pass_send_btn:
                //发送短信
                sendMsg(mobileStr);
                break;

            default:
                break;
        }
    }


    /**
     * Builds a send-SMS request for the number, tagged with the type string "psd", and hands it to
     * NetAsyncTask. Nothing goes out until execute is called with the endpoint.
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
                    // A successful value of 1 marks success. Any other value shows the server's
                    // error description, and a null result gets a generic failure tip.
                    if(1 == result.getSuccessful()){
                        Tips.tipShort(ForgetPassActivity.this, "验证码发送成功");
                        Intent intent = new Intent(ForgetPassActivity.this,ForgetPassCodeActivity.class);
                        // putExtras(getIntent()) copies every extra of the incoming intent, so
                        // ForgetPassCodeActivity can read "MOBILE" the same way this screen did.
                        intent.putExtras(getIntent());
                        startActivityForResult(intent,255);
                    }else {
                        Tips.tipShort(ForgetPassActivity.this, result.getErrorDescription());
                    }
                }else{
                    Tips.tipShort(ForgetPassActivity.this, "获取数据失败~");
                }
            }

            @Override
            public void onTaskFail(int taskId, Exception ex) {
                // The dialog opened in onTaskStart is dismissed on every outcome, here before the
                // exception message is shown.
                dismissProgressDialog();

                Tips.tipShort(ForgetPassActivity.this, ex.getMessage());
            }
        }, request);

        sendMsgAsynTask.execute("http://app.example/api_new/customer/send_sms");
    }

}
