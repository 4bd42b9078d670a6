/*
 * Drives the bind screen, reached through the drawer's avatar and the user center. The first test
 * binds Weibo, WeChat and Douban for the signed-in customer, reading each row's icon and then the
 * server's record of customer 1. The second signs in a new Weibo user with no phone, binds a
 * phone, changes it, and changes the password from the user center kept in the center field.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.user.BindActivity;
import com.dravizo.need.module.user.ChangeMobileActivity;
import com.dravizo.need.module.user.ChangeMobileCodeActivity;
import com.dravizo.need.module.user.ChangePassActivity;
import com.dravizo.need.module.user.LoginActivity;
import com.dravizo.need.module.user.UserCenterActivity;
import com.dravizo.need.module.user.UserCenterSetMobileActivity;
import com.dravizo.need.module.user.UserCenterSetMobileCodeActivity;
import com.dravizo.need.module.user.UserCenterSetMobileSetPassActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.module.user.LoginDoubanActivity;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.wxapi.WXEntryActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** D14: binding Weibo, WeChat, Douban and a phone; changing the phone; the password with the new phone. */
public class BindTest extends NeedTest {

	/**
	 * Set by openBind and used later to reach the password screen without reopening the drawer.
	 */
	private UserCenterActivity center;

	private BindActivity openBind(MainActivity main) {
		menu(main, R.id.home_menu_photo_iv);
		center = next(main, UserCenterActivity.class);
		click(center, R.id.user_center_bind_tv);
		return next(center, BindActivity.class);
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, so the test can tell the
	 * unbound icon from the one whose name ends in an underscore.
	 */
	private static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bindWeiboWeChatAndDouban() throws Exception {
		BindActivity bind = openBind(homeLoggedIn());
		assertEquals(R.drawable.bind_sina, icon(bind, R.id.bind_sina_img));
		// Binding Weibo needs no other screen: the icon changes as soon as the row is clicked.
		click(bind, R.id.bind_sina);
		assertEquals(R.drawable.bind_sina_, icon(bind, R.id.bind_sina_img));

		click(bind, R.id.bind_wechat); // WeChat answers through WXEntryActivity
		// WXEntryActivity binds rather than signs in only if SP "is_auth" is "true" when this
		// answer arrives; the icon check after idle() shows it took that branch.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(bind).getNextStartedActivity()).setup();
		idle();
		assertEquals(R.drawable.bind_wechat_, icon(bind, R.id.bind_wechat_img));

		click(bind, R.id.bind_douban);
		LoginDoubanActivity douban = next(bind, LoginDoubanActivity.class);
		WebView web = (WebView) douban.findViewById(R.id.douban_webview);
		// The same redirect replay as the Douban sign-in, here ending in a bind.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url()
				+ new URL(shadowOf(web).getLastLoadedUrl()).getFile()).openConnection();
		c.setInstanceFollowRedirects(false);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
		idle();
		assertEquals(R.drawable.bind_douban_, icon(bind, R.id.bind_douban_img));

		// The server's record is checked directly, and the body is the failure message, so a
		// mismatch shows which state is missing.
		String user = api("x/customer/get_byid", "customer_id=1");
		assertTrue(user, user.contains("\"wbstate\":1") && user.contains("\"wxstate\":1") && user.contains("\"dbstate\":1"));
	}

	@Test
	public void bindPhoneChangeItAndChangePassword() throws Exception {
		MainActivity main = home();
		menu(main, R.id.home_menu_photo_iv);
		click(next(main, LoginActivity.class), R.id.login_sina_iv); // a new user, with no phone
		BindActivity bind = openBind(main);

		// With no phone bound, the phone row opens the set-mobile flow: the number, an SMS code,
		// then a password.
		click(bind, R.id.bind_mobile);
		UserCenterSetMobileActivity mobile = next(bind, UserCenterSetMobileActivity.class);
		type(mobile, R.id.regist_mobile_et, "13900000021");
		click(mobile, R.id.regist_mobile_getcode_btn);
		UserCenterSetMobileCodeActivity code = next(mobile, UserCenterSetMobileCodeActivity.class);
		type(code, R.id.regist_code_et, smsCode("13900000021"));
		click(code, R.id.regist_code_next_btn);
		UserCenterSetMobileSetPassActivity pass = next(code, UserCenterSetMobileSetPassActivity.class);
		type(pass, R.id.regist_pass_et, "first1");
		type(pass, R.id.regist_repass_et, "first1");
		click(pass, R.id.regist_pass_commit_btn);
		// Forwarding results pass→code→mobile closes the whole flow.
		result(pass, code);
		result(code, mobile);
		assertTrue(mobile.isFinishing());
		assertEquals("13900000021", SharedPreferencesAccess.getInstance().getString("customer_mobile", ""));
		assertEquals("", SharedPreferencesAccess.getInstance().getString("customer_password", "")); // the hash is not kept

		click(bind, R.id.bind_mobile); // now bound: change it
		ChangeMobileActivity change = next(bind, ChangeMobileActivity.class);
		type(change, R.id.change_mobile_new_et, PHONE); // already registered: refused, nothing left waiting
		click(change, R.id.change_mobile_next_btn);
		assertEquals("新手机号已存在~", toast());
		// Checks that the latest dialog was dismissed after the refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(change, R.id.change_mobile_new_et, "13900000022");
		click(change, R.id.change_mobile_next_btn);
		ChangeMobileCodeActivity changeCode = next(change, ChangeMobileCodeActivity.class);
		type(changeCode, R.id.change_mobile_code_et, smsCode("13900000021")); // sent to the old phone
		click(changeCode, R.id.change_mobile_code_next_btn);
		// Only the code screen's result reaches ChangeMobileActivity, which then closes.
		result(changeCode, change);
		assertTrue(change.isFinishing());
		assertEquals("13900000022", SharedPreferencesAccess.getInstance().getString("customer_mobile", ""));

		click(bind, R.id.bind_mobile);
		// Reopening the change screen shows the stored number as the old one.
		assertTrue(text(next(bind, ChangeMobileActivity.class), R.id.change_mobile_old_tv).endsWith("13900000022"));
		click(center, R.id.user_center_change_pass_tv); // the password, for the phone now stored
		ChangePassActivity changePass = next(center, ChangePassActivity.class);
		// "first1" is the password set when the phone was bound above.
		type(changePass, R.id.change_pass_current_pass_et, "first1");
		type(changePass, R.id.change_pass_new_pass_et, "second2");
		type(changePass, R.id.change_pass_renew_pass_et, "second2");
		click(changePass, R.id.change_pass_commit_btn);
		assertEquals("恭喜您，密码修改成功~", toast());
	}
}
