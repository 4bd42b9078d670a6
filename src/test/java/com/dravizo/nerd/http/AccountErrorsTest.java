/*
 * Drives the login, SMS-code and registration endpoints through NetAsyncTask against the stub
 * server that ServerTest starts. Each test sends one request object twice: first with data the
 * server should refuse (successful 0), then corrected so it is accepted (successful 1). The helper
 * call runs a single task and returns what the listener stored. ServerTest runs task bodies inline
 * but delivers their results only when the main looper is drained, so call must idle before
 * reading the slot.
 */
package com.dravizo.nerd.http;

import static org.junit.Assert.assertEquals;

import com.dravizo.nerd.http.bean.BaseRequest;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.bean.login.LoginRequest;
import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.nerd.net.bean.phone.VerityPhoneCodeRequest;
import com.dravizo.nerd.net.bean.reg.RegistRequest;
import com.dravizo.nerd.net.bean.reg.RegistResult;
import com.dravizo.nerd.net.bean.userinf.UserInfResult;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;
import com.dravizo.testing.ServerTest;

import org.junit.Test;

/** The error paths the account jobs rest on, through the app's request beans and NetAsyncTask. */
public class AccountErrorsTest extends ServerTest {

    private BaseResult call(Class<? extends BaseResult> cls, BaseRequest request, String url) {
        // A one-element array lets the anonymous listener hand the result back, since a captured
        // local must be effectively final.
        final BaseResult[] got = new BaseResult[1];
        new NetAsyncTask(cls, new HttpAsyncTaskListener() {
            public void onTaskStart(int taskId) {
            }

            // Throwing here, instead of storing, leaves the slot null, so a failed transport
            // cannot pass as a server answer.
            public void onTaskFail(int taskId, Exception ex) {
                throw new AssertionError(ex);
            }

            public void onTaskSuccess(int taskId, BaseResult result) {
                got[0] = result;
            }
        }, request).execute(url);
        // Without this the success callback has not run yet and the slot is still null.
        idle();
        return got[0];
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSignsIn() {
        LoginRequest login = new LoginRequest();
        login.setUsername("13800000001");
        // The password goes out as the MD5 hex of the plain text, the same form the registration
        // test uses.
        login.setPassword(MD5Util.getMD5String("654321"));
        String url = "http://api.reader.example/reader_api/v2_0/login";
        assertEquals(0, call(UserInfResult.class, login, url).getSuccessful());
        login.setPassword(MD5Util.getMD5String("123456"));
        BaseResult ok = call(UserInfResult.class, login, url);
        assertEquals(1, ok.getSuccessful());
        // The test expects the stub server to report customer id "1" for this phone.
        assertEquals("1", ok.getCustomerId());
    }

    @Test
    public void onlyTheCodeTheServerSentVerifies() {
        SendMsgRequest sms = new SendMsgRequest();
        sms.setPhone("13900000009");
        sms.setType("req");
        // A code must be sent before smsCode can find the server's printed "SMS phone type code"
        // line for this phone.
        assertEquals(1, call(BaseResult.class, sms, "http://app.example/api_new/customer/send_sms").getSuccessful());
        String code = smsCode("13900000009");
        VerityPhoneCodeRequest verify = new VerityPhoneCodeRequest();
        verify.setPhone("13900000009");
        // Picks a code certain to differ from the real one: if the server sent 000000 the test
        // tries 111111, otherwise 000000.
        verify.setCode(code.equals("000000") ? "111111" : "000000");
        String url = "http://app.example/api_new/customer/verity_phone_code";
        assertEquals(0, call(BaseResult.class, verify, url).getSuccessful());
        verify.setCode(code);
        assertEquals(1, call(BaseResult.class, verify, url).getSuccessful());
    }

    @Test
    public void aRegisteredPhoneCannotRegisterAgain() {
        RegistRequest reg = new RegistRequest();
        reg.setPhone("13800000002");
        reg.setPassword(MD5Util.getMD5String("abcdef"));
        reg.setSource("android");
        String url = "http://app.example/api_new/v2_0/customer/req";
        // The phone 13800000002 is expected to be known to the server already; the retry keeps
        // password and source and only changes the phone.
        assertEquals(0, call(RegistResult.class, reg, url).getSuccessful());
        reg.setPhone("13900000010");
        assertEquals(1, call(RegistResult.class, reg, url).getSuccessful());
    }
}
