/*
 * Drives sign-in, registration and password reset under Robolectric, with each test starting from
 * the home screen and reaching LoginActivity through the drawer. Third-party sign-ins run without
 * the real apps: WeChat's answer is replayed into WXEntryActivity, and Douban's web sign-in is
 * followed to its redirect on the stub server. Multi-screen flows end by passing each finishing
 * screen's result back to the one before it. The tests check toasts, finished screens, the
 * drawer's name and the stored customer id.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.user.ForgetPassActivity;
import com.dravizo.need.module.user.ForgetPassCodeActivity;
import com.dravizo.need.module.user.ForgetPassMobileActivity;
import com.dravizo.need.module.user.ForgetPassSetActivity;
import com.dravizo.need.module.user.LoginActivity;
import com.dravizo.need.module.user.RegistActivity;
import com.dravizo.need.module.user.RegistCodeActivity;
import com.dravizo.need.module.user.RegistSetPassActivity;
import com.dravizo.need.module.user.XieyiActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.module.user.LoginDoubanActivity;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.views.NGCCommonDialog;
import com.dravizo.nerd.wxapi.WXEntryActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

/** D10 sign in (Weibo, WeChat, Douban; the phone is HomeTest's), D11 register, D12 forgot password. */
public class AccountTest extends NeedTest {

	/**
	 * Opens the sign-in screen from the drawer's avatar and expects LoginActivity to be the next
	 * screen started.
	 */
	private LoginActivity openLogin(MainActivity main) {
		menu(main, R.id.home_menu_photo_iv);
		return next(main, LoginActivity.class);
	}

	/**
	 * An empty string means no customer is stored, which these tests treat as not signed in.
	 */
	private static String customerId() {
		return SharedPreferencesAccess.getInstance().getString("customer_id", "");
	}

	@Test
	public void signInWithWeibo() {
		MainActivity main = home();
		LoginActivity login = openLogin(main);
		click(login, R.id.login_sina_iv);
		// Weibo sign-in completes within the click, with no extra screen and no idle().
		assertTrue(login.isFinishing());
		assertTrue(text(main, R.id.home_menu_name_tv).startsWith("微博用户"));
	}

	@Test
	public void signInWithWeChat() {
		MainActivity main = home();
		LoginActivity login = openLogin(main);
		click(login, R.id.login_google_iv);
		Intent answer = shadowOf(login).getNextStartedActivity(); // WeChat answers through WXEntryActivity
		// setup() runs onCreate with the intent LoginActivity sent, so handleIntent processes it
		// as WeChat's answer; idle() then lets the sign-in request finish.
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		idle();
		assertEquals("微信登录成功~", toast());
		assertTrue(login.isFinishing());
		assertFalse(customerId().isEmpty());
		assertTrue(text(main, R.id.home_menu_name_tv).startsWith("微信用户"));
	}

	@Test
	public void signInWithDouban() throws Exception {
		MainActivity main = home();
		LoginActivity login = openLogin(main);
		click(login, R.id.login_douban_iv);
		LoginDoubanActivity douban = next(login, LoginDoubanActivity.class);
		WebView web = (WebView) douban.findViewById(R.id.douban_webview);
		// The path and query the WebView loaded are requested from the stub server with redirects
		// off, and the Location header is fed to the WebViewClient as if the page had navigated
		// there.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url()
				+ new URL(shadowOf(web).getLastLoadedUrl()).getFile()).openConnection();
		c.setInstanceFollowRedirects(false); // Douban (the stub server) signs in and redirects back
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
		idle();
		assertTrue(douban.isFinishing());
		assertFalse(customerId().isEmpty());
		assertTrue(text(main, R.id.home_menu_name_tv).startsWith("豆瓣用户"));
		// LoginActivity closes only once the Douban screen's result is passed back to it.
		result(douban, login);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesBadInput() {
		LoginActivity login = openLogin(home());
		// Five digits are refused as a phone number before any request; the registered PHONE with
		// a wrong password is refused by the server, and the screen stays open.
		type(login, R.id.login_username_et, "12345");
		click(login, R.id.login_login_iv);
		assertEquals("请输入正确的手机号码~", toast());
		type(login, R.id.login_username_et, PHONE);
		type(login, R.id.login_password_et, "654321");
		click(login, R.id.login_login_iv);
		assertEquals("账号或密码错误", toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithSmsCodeSignsIn() throws Exception {
		MainActivity main = home();
		LoginActivity login = openLogin(main);
		click(login, R.id.login_regist_iv);
		RegistActivity regist = next(login, RegistActivity.class);
		click(regist, R.id.regist_xieyi02_tv);
		WebView policy = next(regist, XieyiActivity.class).findViewById(R.id.book_detail_wv);
		assertTrue(page(shadowOf(policy).getLastLoadedUrl()).contains("隐私政策")); // from this machine's server
		type(regist, R.id.regist_mobile_et, PHONE); // taken
		click(regist, R.id.regist_mobile_getcode_btn);
		// The dialog tagged "EXIT" is how RegistActivity reports a number that is already
		// registered; dismissing it returns to the form.
		NGCCommonDialog taken = (NGCCommonDialog) regist.getSupportFragmentManager().findFragmentByTag("EXIT");
		assertTrue(taken.isAdded());
		taken.dismiss();
		idle();

		// This number is new, and its last four digits give the default name "读者0011" checked
		// below.
		String phone = "13900000011";
		type(regist, R.id.regist_mobile_et, phone);
		click(regist, R.id.regist_mobile_getcode_btn);
		RegistCodeActivity code = next(regist, RegistCodeActivity.class);
		assertEquals(phone, text(code, R.id.regist_code_mobile_tv));
		// "0000" is refused before the real code from smsCode is tried.
		type(code, R.id.regist_code_et, "0000");
		click(code, R.id.regist_code_next_btn);
		assertEquals("验证码错误", toast());
		type(code, R.id.regist_code_et, smsCode(phone));
		click(code, R.id.regist_code_next_btn);
		RegistSetPassActivity pass = next(code, RegistSetPassActivity.class);
		type(pass, R.id.regist_pass_et, "abc123");
		type(pass, R.id.regist_repass_et, "abc123");
		click(pass, R.id.regist_pass_commit_btn);

		assertEquals("读者0011", text(main, R.id.home_menu_name_tv));
		// Results are forwarded pass→code, code→regist and regist→login; the loop stops one short,
		// so login, the last entry, is only checked for finishing after it.
		Activity[] chain = { pass, code, regist, login };
		for (int i = 0; i < chain.length - 1; i++) { // each step's OK closes the step before
			assertTrue(chain[i].isFinishing());
			result(chain[i], chain[i + 1]);
		}
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgotPasswordThenLoginWithTheNewOne() {
		MainActivity main = home();
		LoginActivity login = openLogin(main);
		click(login, R.id.login_forgot_iv);
		ForgetPassMobileActivity mobile = next(login, ForgetPassMobileActivity.class);
		// 13800000002 is an existing account, as the sign-in with the new password below shows.
		type(mobile, R.id.regist_mobile_et, "13800000002");
		click(mobile, R.id.regist_mobile_getcode_btn);
		ForgetPassActivity send = next(mobile, ForgetPassActivity.class);
		click(send, R.id.forget_pass_send_btn);
		ForgetPassCodeActivity code = next(send, ForgetPassCodeActivity.class);
		type(code, R.id.forget_pass_code_et, smsCode("13800000002"));
		click(code, R.id.forget_pass_code_next_btn);
		ForgetPassSetActivity set = next(code, ForgetPassSetActivity.class);
		type(set, R.id.regist_pass_et, "newpass1");
		type(set, R.id.regist_repass_et, "newpass1");
		click(set, R.id.regist_pass_commit_btn);
		// As in registration, results go set→code, code→send and send→mobile; LoginActivity is not
		// in the chain and stays open for the final sign-in.
		Activity[] chain = { set, code, send, mobile };
		for (int i = 0; i < chain.length - 1; i++) {
			assertTrue(chain[i].isFinishing());
			result(chain[i], chain[i + 1]);
		}
		assertTrue(mobile.isFinishing());

		type(login, R.id.login_username_et, "13800000002");
		type(login, R.id.login_password_et, "newpass1");
		click(login, R.id.login_login_iv);
		// The new password signs in, and the drawer shows this account's name.
		assertEquals("新读者", text(main, R.id.home_menu_name_tv));
		assertEquals("", SharedPreferencesAccess.getInstance().getString("customer_password", "")); // no hash kept
	}
}
