/*
 * Exercises the nerd app's account screens from its splash. The cases cover phone login and its
 * input checks, sign-in through Weibo, WeChat and Douban, and registration and password reset by
 * phone and SMS code. The last case fills in the new-user questionnaire, whose answers travel on
 * to login. Private helpers chain the common steps: openLogin goes splash to landing to login,
 * phoneAndCode goes login to the phone screen to the SMS screen, and setPassword fills both
 * password fields. Each case checks toasts, the signed-in User, stored preferences and the screen
 * started next.
 */
package com.dravizo.nerd;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dravizo.nerd.module.LoginActivity;
import com.dravizo.nerd.module.MainActivity;
import com.dravizo.nerd.module.NewUserActivity;
import com.dravizo.nerd.module.PwdActivity;
import com.dravizo.nerd.module.QuestionsActivity;
import com.dravizo.nerd.module.RegActivity;
import com.dravizo.nerd.module.SmsActivity;
import com.dravizo.nerd.module.SplashActivity;
import com.dravizo.nerd.module.user.LoginDoubanActivity;
import com.dravizo.nerd.module.user.XieyiActivity;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.wxapi.WXEntryActivity;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: log in, third-party sign-in, register, reset password, new user and questionnaire. */
public class NerdAccountTest extends NerdTest {

	/** The nerd launcher with no user stored: the new-user landing, then its login. */
	private LoginActivity openLogin() {
		NewUserActivity landing = next(start(SplashActivity.class), NewUserActivity.class);
		click(landing, R.id.newuserpage_go_login);
		return next(landing, LoginActivity.class);
	}

	private void login(LoginActivity login, String phone, String pwd) {
		type(login, R.id.loginpage_id_view, phone);
		type(login, R.id.loginpage_pwd_view, pwd);
		click(login, R.id.loginpage_login_view);
	}

	@Test
	public void n6_loginWithPhoneAndPassword() {
		LoginActivity login = openLogin();
		login(login, "13800000001", "123456");
		assertEquals("小书虫", User.getLoginUser().getUsername());
		assertEquals("1", sp().getString("customer_id", ""));
		assertEquals("", sp().getString("customer_password", "")); // no password kept on the device
		next(login, MainActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRules() {
		LoginActivity login = openLogin();
		// The rules are met in order: a seven-digit phone, then a five-character password, below
		// the 6–20 range, then a well-formed pair the server rejects; none of them starts another
		// screen.
		login(login, "1380000", "123456");
		assertEquals("请输入正确的手机号码~", toast());
		login(login, "13800000001", "12345");
		assertEquals("请输入6-20位登录密码~", toast());
		login(login, "13800000001", "654321");
		assertEquals("密码错误", toast());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void n7_signInWithWeibo() {
		LoginActivity login = openLogin();
		click(login, R.id.loginpage_wb_view);
		// Third-party users get a name with a per-service prefix and a state flag in preferences,
		// and go on to the questionnaire rather than the main screen.
		assertTrue(User.getLoginUser().getUsername().startsWith("微博用户"));
		assertEquals("1", sp().getString("customer_wbstate", ""));
		next(login, QuestionsActivity.class);
	}

	@Test
	public void n7_signInWithWeChat() {
		LoginActivity login = openLogin();
		click(login, R.id.loginpage_wx_view);
		// WeChat sign-in passes through WXEntryActivity, which is started from login like any
		// other next screen.
		next(login, WXEntryActivity.class);
		assertTrue(User.getLoginUser().getUsername().startsWith("微信用户"));
		assertEquals("1", sp().getString("customer_wxstate", ""));
		next(login, QuestionsActivity.class);
		assertTrue(login.isFinishing());
	}

	/** Signs in at Douban (the stub server plays it) and returns where Douban sends the browser back. */
	static String doubanRedirect(LoginDoubanActivity douban) throws Exception {
		WebView web = douban.findViewById(R.id.douban_webview);
		// Only the path and query of the authorisation page the web view loaded are kept, and they
		// are sent to the stub server with redirects off, so its 302 and Location can be read.
		String auth = shadowOf(web).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + new URL(auth).getFile()).openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	static void doubanSignIn(LoginDoubanActivity douban) throws Exception {
		WebView web = douban.findViewById(R.id.douban_webview);
		// Handing the redirect to the web view's client replays the browser being sent back, and
		// that step ends the Douban screen with its result.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, doubanRedirect(douban));
		idle();
	}

	@Test
	public void n7_signInWithDouban() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.loginpage_db_view);
		// Douban is started for a result, so the test builds it from that intent and later hands
		// the result code back by hand.
		Intent toDouban = shadowOf(login).getNextStartedActivityForResult().intent;
		LoginDoubanActivity douban = start(LoginDoubanActivity.class, toDouban);
		doubanSignIn(douban);
		assertTrue(douban.isFinishing());
		// The Douban screen ends with code -8080, and the same code passed back to login makes it
		// go on to the questionnaire.
		assertEquals(-8080, shadowOf(douban).getResultCode());
		assertTrue(User.getLoginUser().getUsername().startsWith("豆瓣用户"));
		shadowOf(login).receiveResult(toDouban, -8080, null);
		idle();
		next(login, QuestionsActivity.class);
	}

	/** From the login screen: 注册 (register) or 忘记密码 (reset), the phone, then the SMS code. */
	private SmsActivity phoneAndCode(LoginActivity login, int entry, String phone) {
		click(login, entry);
		RegActivity reg = next(login, RegActivity.class);
		type(reg, R.id.regpage_phone_view, phone);
		click(reg, R.id.regpage_phone_ok);
		SmsActivity sms = next(reg, SmsActivity.class);
		type(sms, R.id.smspage_sms_view, smsCode(phone));
		click(sms, R.id.smspage_sms_ok);
		return sms;
	}

	private void setPassword(PwdActivity pwd, String password) {
		type(pwd, R.id.passpage_pwd_view, password);
		type(pwd, R.id.passpage_pwd_again_view, password);
		click(pwd, R.id.passpage_ok);
	}

	@Test
	public void n8_register() {
		// A new number taken through phone, SMS code and password is signed in at once and sent to
		// the questionnaire.
		SmsActivity sms = phoneAndCode(openLogin(), R.id.loginpage_reg, "13900000008");
		PwdActivity pwd = next(sms, PwdActivity.class);
		setPassword(pwd, "abc12345");
		assertEquals("恭喜您，注册成功~", toast());
		assertEquals("13900000008", User.getLoginUser().getPhone());
		next(pwd, QuestionsActivity.class);
	}

	@Test
	public void registerRules() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.loginpage_reg);
		RegActivity reg = next(login, RegActivity.class);
		click(reg, R.id.loginreg_agreement);
		WebView agreement = next(reg, XieyiActivity.class).findViewById(R.id.xieyi_detail_wv);
		assertTrue(page(shadowOf(agreement).getLastLoadedUrl()).contains("用户协议")); // from this machine's server
		// The checks follow the screens' order: a five-digit phone is malformed, the seeded number
		// already exists, and only a free number reaches the SMS screen.
		type(reg, R.id.regpage_phone_view, "12345");
		click(reg, R.id.regpage_phone_ok);
		assertEquals("请输入正确的手机号码~", toast());
		type(reg, R.id.regpage_phone_view, "13800000001");
		click(reg, R.id.regpage_phone_ok);
		assertEquals("手机号码已存在", toast());
		type(reg, R.id.regpage_phone_view, "13900000009");
		click(reg, R.id.regpage_phone_ok);
		SmsActivity sms = next(reg, SmsActivity.class);
		// A wrong code keeps the SMS screen open with an error toast; the real code for this phone
		// then moves on.
		type(sms, R.id.smspage_sms_view, "0000");
		click(sms, R.id.smspage_sms_ok);
		assertEquals("验证码错误", toast());
		type(sms, R.id.smspage_sms_view, smsCode("13900000009"));
		click(sms, R.id.smspage_sms_ok);
		PwdActivity pwd = next(sms, PwdActivity.class);
		// abc is shorter than six characters, and the next pair differs only in its last digit.
		setPassword(pwd, "abc");
		assertEquals("请输入6-20位登录密码~", toast());
		type(pwd, R.id.passpage_pwd_view, "abc12345");
		type(pwd, R.id.passpage_pwd_again_view, "abc12346");
		click(pwd, R.id.passpage_ok);
		assertEquals("两次密码输入不一致", toast());
	}

	@Test
	public void n9_resetPasswordThenLogInWithTheNewOne() {
		LoginActivity first = openLogin();
		SmsActivity sms = phoneAndCode(first, R.id.loginpage_forget, "13800000003");
		PwdActivity pwd = next(sms, PwdActivity.class);
		setPassword(pwd, "newpass88");
		assertEquals("恭喜您，密码修改成功~", toast());
		assertTrue(first.isFinishing() && sms.isFinishing()); // only the new login screen listens for WeChat
		LoginActivity login = next(pwd, LoginActivity.class);
		// The old password now fails and the new one succeeds, which shows the reset reached the
		// server.
		login(login, "13800000003", "123456");
		assertEquals("密码错误", toast());
		login(login, "13800000003", "newpass88");
		assertEquals("微博书友", User.getLoginUser().getUsername());
		next(login, MainActivity.class);
	}

	@Test
	public void resetRules() {
		LoginActivity login = openLogin();
		click(login, R.id.loginpage_forget);
		RegActivity reg = next(login, RegActivity.class);
		// Reset checks the opposite of registration: the number must already exist.
		type(reg, R.id.regpage_phone_view, "13900000077");
		click(reg, R.id.regpage_phone_ok);
		assertEquals("手机号码不存在", toast());
		type(reg, R.id.regpage_phone_view, "13800000002");
		click(reg, R.id.regpage_phone_ok);
		SmsActivity sms = next(reg, SmsActivity.class);
		click(sms, R.id.smspage_nosms); // resend: asks first, then sends the reset (psd) code again
		String printed = console(() -> dialogClick(sms, "EXIT", R.id.ngc_dialog_negative));
		assertTrue(printed, printed.contains("SMS 13800000002 psd "));
		click(sms, R.id.smspage_nosms);
		// A second resend straight after the first is refused with a rate toast.
		assertEquals("操作频率太快啦", toast());
	}

	@Test
	public void n10_newUserQuestionnaireThenLoginCarriesIt() throws Exception {
		NewUserActivity landing = next(start(SplashActivity.class), NewUserActivity.class);
		click(landing, R.id.newuserpage_go_questions);
		final QuestionsActivity q = next(landing, QuestionsActivity.class);
		// Each answer id pairs with the group at the same index, nine questions in all.
		int[] answers = {R.id.q49, R.id.q51, R.id.q53, R.id.q55, R.id.q57, R.id.q60, R.id.q64, R.id.q70, R.id.q75};
		int[] groups = {R.id.aq1, R.id.aq2, R.id.aq3, R.id.aq4, R.id.aq5, R.id.aq6, R.id.aq7, R.id.aq8, R.id.aq9};
		for (int i = 0; i < answers.length; i++) {
			final View group = q.findViewById(groups[i]);
			// Groups appear one at a time, so each click waits until its group is visible.
			waitFor(() -> group.getVisibility() == View.VISIBLE);
			click(q, answers[i]);
		}
		// Peeking leaves the intent queued, so next can still take it below.
		Intent toLogin = shadowOf(q).peekNextStartedActivity();
		assertNotNull(toLogin.getStringExtra("questionnaireId"));
		// The first five entries match the clicked answers' numbers and the last four do not, so
		// the expected string fixes the screen's own conversion of the answers.
		assertEquals("49,51,53,55,57,80,66,71,60", toLogin.getStringExtra("extract"));
		LoginActivity login = next(q, LoginActivity.class);
		assertTrue(q.isFinishing());
		login(login, "13800000002", "123456");
		// Signing in as a user who had not answered must now report the questionnaire answered,
		// carried over from the landing's questionnaire.
		assertTrue(User.getLoginUser().isAnswerV2_0()); // the server linked the questionnaire
		next(login, MainActivity.class);
	}
}
