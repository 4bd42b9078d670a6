/*
 * Exercises the user centre against the test server. openUserCentre stores a customer id, follows
 * the launcher to the main screen and taps the head photo; openSettings continues from there to
 * the settings screen, which drives the binding, phone, password, logout, cache and feedback
 * flows. Most tests first create their own account with newUser, so one test's server-side edits
 * do not reach another. Each outcome is checked through the toast, the views, and the server
 * record read back through serverUser or a direct login through canLogIn. Picture flows are
 * answered by feeding activity results to the shadow activity, and the @Before method keeps the
 * favourites list from being reused between tests.
 */
package com.dravizo.nerd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.nerd.module.BookActivity;
import com.dravizo.nerd.module.CfgActivity;
import com.dravizo.nerd.module.LoginActivity;
import com.dravizo.nerd.module.MainActivity;
import com.dravizo.nerd.module.SplashActivity;
import com.dravizo.nerd.module.UserActivity;
import com.dravizo.nerd.module.others.AboutUsActivity;
import com.dravizo.nerd.module.others.CallBackActivity;
import com.dravizo.nerd.module.user.ChangeMobileActivity;
import com.dravizo.nerd.module.user.ChangeMobileCodeActivity;
import com.dravizo.nerd.module.user.ChangePassActivity;
import com.dravizo.nerd.module.user.ForgetPassActivity;
import com.dravizo.nerd.module.user.ForgetPassCodeActivity;
import com.dravizo.nerd.module.user.ForgetPassSetActivity;
import com.dravizo.nerd.module.user.LoginDoubanActivity;
import com.dravizo.nerd.module.user.UserCenterSetMobileActivity;
import com.dravizo.nerd.module.user.UserCenterSetMobileCodeActivity;
import com.dravizo.nerd.module.user.UserCenterSetMobileSetPassActivity;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.utils.BookLikeState;
import com.dravizo.nerd.utils.PicDialogUtils;
import com.dravizo.nerd.utils.encrypt.md5.MD5Util;
import com.dravizo.nerd.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: user centre, profile edits, settings, bindings, phone and password changes, feedback. */
public class NerdUserTest extends NerdTest {

	@Before
	public void likesNotCached() {
		// Marks the favourites as changed before every test, so the user centre does not reuse a
		// list another test left in BookLikeState; aFavouriteOfAnEarlierMonthIsSomeDaysAgo sets it
		// back to false to supply its own list.
		BookLikeState.setIsBookLikeChanged(true);
	}

	/** A new account on the server with this phone and the password 123456; answers its customer id. */
	private static String newUser(String phone) throws Exception {
		// The password goes through MD5Util, just as canLogIn sends it, so later logins with
		// 123456 match.
		return api("v2_0/customer/req", "phone", phone, "password", MD5Util.getMD5String("123456"))
				.get("customerId").getAsString();
	}

	/** The nerd launcher with this user stored, then the head photo: the user centre. */
	private static UserActivity openUserCentre(String customerId) {
		// The id must be stored before the splash screen is built; the main screen is then taken
		// from the splash's started intent, and the user centre from the main screen's.
		sp().putString("customer_id", customerId);
		MainActivity main = next(start(SplashActivity.class), MainActivity.class);
		click(main, R.id.home_menu_photo_iv);
		return next(main, UserActivity.class);
	}

	private static CfgActivity openSettings(String customerId) {
		UserActivity user = openUserCentre(customerId);
		click(user, R.id.userpage_cfg);
		return next(user, CfgActivity.class);
	}

	private static int imageRes(Activity a, int id) {
		// Gives the drawable resource the image was created from, which tells bound icons from
		// unbound ones.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void n11_favouritesListOpensTheBook() throws Exception {
		// Saves a favourite for customer 1 directly on the server before the user centre opens, so
		// the list holds this single row.
		api("favor_index_book/save", "customer_id", "1", "book_id", "2002", "source_from", "2", "favor_index", "4");
		UserActivity user = openUserCentre("1");
		assertEquals("小书虫", text(user, R.id.userpage_name));
		ListView list = user.findViewById(R.id.userpage_list);
		assertEquals(1, list.getAdapter().getCount() - 2); // header and footer aside
		// Position 1 is the first row after the header; getView builds that row directly so its
		// texts can be read.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("《数据之河》", ((TextView) row.findViewById(R.id.item_like_book_name)).getText().toString());
		assertEquals("小书虫刚刚“推荐”的评价了",
				((TextView) row.findViewById(R.id.item_like_book_txt)).getText().toString());
		// Clicking the row starts the book screen for book 2002.
		list.performItemClick(row, 1, 1);
		idle();
		BookActivity book = book(user);
		assertEquals("数据之河", text(book, R.id.bookpage_name));
	}

	@Test
	public void aFavouriteOfAnEarlierMonthIsSomeDaysAgo() throws Exception {
		java.util.Calendar monthAgo = java.util.Calendar.getInstance();
		monthAgo.add(java.util.Calendar.MONTH, -1); // the same day of an earlier month (in January, of last year)
		// Written in the same date form as the server's, so the row text is worked out from this
		// createDate; one month back reads as some days ago.
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(monthAgo.getTime());
		BookLikeState.setBookFavorList(new java.util.ArrayList<>(java.util.List.of(new com.google.gson.Gson().fromJson(
				"{index:4,createDate:'" + date + "',itemName:'数据之河',bookId:'2002',bookType:'2'}",
				com.dravizo.nerd.net.bean.booklikeinf.BookLikeInfResultDataElement.class))));
		// False makes the user centre use the list just set instead of fetching one; the @Before
		// method had set it to true.
		BookLikeState.setIsBookLikeChanged(false);
		UserActivity user = openUserCentre("1");
		ListView list = user.findViewById(R.id.userpage_list);
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("小书虫几天前“推荐”的评价了",
				((TextView) row.findViewById(R.id.item_like_book_txt)).getText().toString());
	}

	@Test
	public void n12_changeNicknameAndSignature() throws Exception {
		// A fresh account keeps these profile edits away from the shared customer 1.
		String cid = newUser("13700000012");
		UserActivity user = openUserCentre(cid);
		click(user, R.id.userpage_name);
		// The edit dialog is the fragment tagged "dialog"; its two fields are filled directly and
		// its OK button clicked.
		DialogFragment d = (DialogFragment) user.getSupportFragmentManager().findFragmentByTag("dialog");
		((EditText) d.getDialog().findViewById(R.id.change_name_name_et)).setText("夜读人");
		((EditText) d.getDialog().findViewById(R.id.change_name_txt_et)).setText("一盏灯，一本书");
		d.getDialog().findViewById(R.id.change_name_ok).performClick();
		idle();
		assertEquals("修改成功~", toast());
		assertEquals("夜读人", text(user, R.id.userpage_name));
		assertEquals("一盏灯，一本书", text(user, R.id.userpage_txt));
		// Both fields are read back from the server record, showing the edit was saved and not
		// only shown.
		assertEquals("夜读人", serverUser(cid).get("username").getAsString());
		assertEquals("一盏灯，一本书", serverUser(cid).get("description").getAsString());
	}

	private static byte[] png() throws Exception {
		// Fetches the bytes the server serves at /img/picked.png, which stand for every photo,
		// gallery pick and crop below.
		try (InputStream in = new URL(server.url() + "/img/picked.png").openStream()) {
			return in.readAllBytes();
		}
	}

	private static void write(File f, byte[] b) throws Exception {
		// Parent folders are made first so the output paths named by the app can be written.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b);
		}
	}

	/** Taps an image of the user centre, then 拍照 (0) or 从相册选择 (1) in the picture dialog. */
	private static ShadowActivity.IntentForResult pickFrom(UserActivity user, int view, int item) {
		click(user, view);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 or 1 of the latest alert dialog is clicked; the activity then started for a
		// result is returned so the test can answer it.
		shadowOf(dialog).clickOnItem(item);
		idle();
		return shadowOf(user).getNextStartedActivityForResult();
	}

	@Test
	public void n13_changeAvatarAndBackground() throws Exception {
		String cid = newUser("13700000013");
		UserActivity user = openUserCentre(cid);

		ShadowActivity.IntentForResult camera = pickFrom(user, R.id.userpage_head, 0);
		assertEquals(PicDialogUtils.REQUEST_CAMERA, camera.requestCode);
		// Puts the photo at PicDialogUtils.getFile() before answering RESULT_OK with no data, as a
		// camera app would.
		write(PicDialogUtils.getFile(), png()); // the photo taken
		shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		// A camera result is followed by a crop request, whose output extra names the file the
		// test fills before answering.
		ShadowActivity.IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra("output");
		write(new File(out.getPath()), png()); // the cropped square
		shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals("头像上传成功~", toast());
		String icon = serverUser(cid).get("iconPath").getAsString();
		// The upload gives an icon path containing /files/icon_, and the logged-in user must hold
		// that same path.
		assertTrue(icon, icon.contains("/files/icon_"));
		assertEquals(icon, User.getLoginUser().getIconPath());

		ShadowActivity.IntentForResult headGallery = pickFrom(user, R.id.userpage_head, 1);
		Uri head = Uri.parse("content://media/external/images/media/6");
		// Registering an input stream for the content URI lets the app read the picked picture
		// from the resolver.
		shadowOf(user.getContentResolver()).registerInputStream(head, new ByteArrayInputStream(png()));
		shadowOf(user).receiveResult(headGallery.intent, Activity.RESULT_OK, new Intent().setData(head));
		idle();
		crop = shadowOf(user).getNextStartedActivityForResult(); // the picture copied into MediaStore
		write(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), png());
		shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals("头像上传成功~", toast());
		// A second upload must give an icon path different from the first.
		assertFalse(icon.equals(serverUser(cid).get("iconPath").getAsString()));

		// The background goes from the gallery pick straight to upload: the success toast is
		// checked without any crop step.
		ShadowActivity.IntentForResult gallery = pickFrom(user, R.id.userpage_editbg, 1);
		assertEquals(PicDialogUtils.REQUEST_GALLERY, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(user.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
		shadowOf(user).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		assertEquals("背景图上传成功~", toast());
		String bg = serverUser(cid).get("bgPath").getAsString();
		assertTrue(bg, bg.contains("/files/bg_"));
		assertEquals(bg, User.getLoginUser().getBgPath());
	}

	@Test
	public void aGalleryHeadTheMediaStoreCannotSaveIsDropped() throws Exception {
		UserActivity user = openUserCentre(newUser("13700000046"));
		ShadowActivity.IntentForResult gallery = pickFrom(user, R.id.userpage_head, 1);
		Uri picked = Uri.parse("content://media/external/images/media/8");
		shadowOf(user.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
		shadowOf(user.getContentResolver()).registerOutputStreamSupplier( // the storage is full
				Uri.parse("content://media/external/images/media/1"), () -> { // the test's first saved picture
					throw new IllegalStateException("no space left");
				});
		shadowOf(user).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked)); // no crash
		idle();
		ShadowActivity.IntentForResult next = shadowOf(user).getNextStartedActivityForResult();
		assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction())); // nothing to crop
		assertFalse(user.isFinishing());
	}

	/** Settings closed and gone no longer take the bind results that later settings pages get. */
	@Test
	public void closedSettingsTakeNoBindResults() throws Exception {
		UserActivity user = openUserCentre(newUser("13700000030"));
		click(user, R.id.userpage_cfg);
		ActivityController<CfgActivity> settings =
				Robolectric.buildActivity(CfgActivity.class, shadowOf(user).getNextStartedActivity()).setup();
		settings.pause().stop().destroy();
		// Reports a successful authorisation with "1" after settings are destroyed; the destroyed
		// screen's icon must stay bind_db_no.
		com.dravizo.nerd.observer.NeedAgent.getNeedAgent().notifyAuthSuccessObservers("1");
		assertEquals(R.drawable.bind_db_no, imageRes(settings.get(), R.id.cfgpage_db));
	}

	@Test
	public void n14_bindWeiboWeChatDouban() throws Exception {
		String cid = newUser("13700000014");
		CfgActivity cfg = openSettings(cid);
		assertEquals(R.drawable.bind_wb_no, imageRes(cfg, R.id.cfgpage_wb));

		click(cfg, R.id.cfgpage_wb);
		// This binding completes on the tap and reports success by toast.
		assertEquals("微博绑定成功", toast());
		assertEquals(R.drawable.bind_wb, imageRes(cfg, R.id.cfgpage_wb));

		click(cfg, R.id.cfgpage_wx);
		// This binding starts WXEntryActivity; the icon is checked only after next has built that
		// screen.
		next(cfg, WXEntryActivity.class);
		assertEquals(R.drawable.bind_wx, imageRes(cfg, R.id.cfgpage_wx));

		click(cfg, R.id.cfgpage_db);
		// The third binding goes through a sign-in screen driven by NerdAccountTest.doubanSignIn.
		NerdAccountTest.doubanSignIn(next(cfg, LoginDoubanActivity.class));
		assertEquals(R.drawable.bind_db, imageRes(cfg, R.id.cfgpage_db));

		// Each stored state is "1" once bound, so the three strings joined read 111.
		assertEquals("111", sp().getString("customer_wbstate", "") + sp().getString("customer_wxstate", "")
				+ sp().getString("customer_dbstate", ""));
		User me = User.getLoginUser(); // a later picture upload stores the user again from these
		// Each state is 1, so the three sum to 3, and the server record must agree.
		assertEquals(3, me.getWbstate() + me.getWxstate() + me.getDbstate());
		com.google.gson.JsonObject u = serverUser(cid);
		assertEquals(3, u.get("wbstate").getAsInt() + u.get("wxstate").getAsInt() + u.get("dbstate").getAsInt());
		click(cfg, R.id.cfgpage_wb);
		// A second tap on a service already bound is refused with a toast.
		assertEquals("您已经绑定过了~", toast());
	}

	/** N15 and N16 together: the phone bound here shows as bound; tapping it then offers to change the mobile. */
	@Test
	public void n15_bindAPhone_n16_thenChangeTheMobile() throws Exception {
		// The account comes from a third-party login with no phone, so settings offer to bind one.
		String cid = api("v2_0/auth/login", "type", "0", "wbUid", "5550001", "wbToken", "t").get("customerId")
				.getAsString();
		UserActivity user = openUserCentre(cid);
		click(user, R.id.userpage_cfg);
		// Settings live in a controller so they can be stopped while the phone screens are on top
		// and restarted afterwards, as returning to them would.
		ActivityController<CfgActivity> settings =
				Robolectric.buildActivity(CfgActivity.class, shadowOf(user).getNextStartedActivity()).setup();
		CfgActivity cfg = settings.get();
		click(cfg, R.id.cfgpage_phone);
		settings.pause().stop();
		Activity setMobile = next(cfg, UserCenterSetMobileActivity.class);
		type(setMobile, R.id.regist_mobile_et, "13700000015");
		click(setMobile, R.id.regist_mobile_getcode_btn);
		Activity code = next(setMobile, UserCenterSetMobileCodeActivity.class);
		// smsCode gives the code the server produced for that number.
		type(code, R.id.regist_code_et, smsCode("13700000015"));
		click(code, R.id.regist_code_next_btn);
		Activity pass = next(code, UserCenterSetMobileSetPassActivity.class);
		type(pass, R.id.regist_pass_et, "abc12345");
		type(pass, R.id.regist_repass_et, "abc12345");
		click(pass, R.id.regist_pass_commit_btn);
		// Committing the password closes all three phone screens.
		assertTrue(pass.isFinishing() && code.isFinishing() && setMobile.isFinishing());
		settings.restart().resume(); // back on settings
		idle();
		assertEquals(R.drawable.bind_phone, imageRes(cfg, R.id.cfgpage_phone));
		// Once a phone is bound, the change-password row shows the mgr_mdpass icon.
		assertEquals(R.drawable.mgr_mdpass, imageRes(cfg, R.id.cfgpage_chgpass));
		assertEquals("13700000015", serverUser(cid).get("phone").getAsString());
		assertEquals("13700000015", sp().getString("customer_mobile", ""));

		click(cfg, R.id.cfgpage_phone); // a bound phone is changed
		ChangeMobileActivity change = next(cfg, ChangeMobileActivity.class);
		assertEquals("当前手机号码：13700000015", text(change, R.id.change_mobile_old_tv));
		type(change, R.id.change_mobile_new_et, "13700000016");
		click(change, R.id.change_mobile_next_btn);
		ChangeMobileCodeActivity changeCode = next(change, ChangeMobileCodeActivity.class);
		type(changeCode, R.id.change_mobile_code_et, smsCode("13700000015")); // the code goes to the old number
		click(changeCode, R.id.change_mobile_code_next_btn);
		assertEquals("恭喜您，手机号修改成功~", toast());
		assertTrue(changeCode.isFinishing() && change.isFinishing());
		assertEquals("13700000016", serverUser(cid).get("phone").getAsString());
		assertEquals("13700000016", User.getLoginUser().getPhone());
		// Reopening the change screen shows the new number, so the change reached the saved user.
		click(cfg, R.id.cfgpage_phone);
		change = next(cfg, ChangeMobileActivity.class);
		assertEquals("当前手机号码：13700000016", text(change, R.id.change_mobile_old_tv));
	}

	private static boolean canLogIn(String phone, String password) throws Exception {
		// Success is 1 only when the server accepts the phone with that password passed through
		// MD5Util.
		return api("v2_0/login", "username", phone, "password", MD5Util.getMD5String(password))
				.get("successful").getAsInt() == 1;
	}

	@Test
	public void n17_changePasswordThenTheForgotPasswordChain() throws Exception {
		String cid = newUser("13700000017");
		CfgActivity cfg = openSettings(cid);
		click(cfg, R.id.cfgpage_chgpass);
		ChangePassActivity change = next(cfg, ChangePassActivity.class);
		type(change, R.id.change_pass_current_pass_et, "123456");
		type(change, R.id.change_pass_new_pass_et, "abc12345");
		type(change, R.id.change_pass_renew_pass_et, "abc12345");
		click(change, R.id.change_pass_commit_btn);
		assertEquals("恭喜您，密码修改成功~", toast());
		assertTrue(change.isFinishing());
		// The new password is checked by logging in on the server directly.
		assertTrue(canLogIn("13700000017", "abc12345"));

		click(cfg, R.id.cfgpage_chgpass);
		change = next(cfg, ChangePassActivity.class);
		click(change, R.id.change_pass_forget_tv);
		ForgetPassActivity forget = next(change, ForgetPassActivity.class);
		// The forgot-password screen already shows the account's phone, so no number is typed.
		assertEquals("13700000017", text(forget, R.id.forget_pass_send_mobile_tv));
		click(forget, R.id.forget_pass_send_btn);
		ForgetPassCodeActivity code = next(forget, ForgetPassCodeActivity.class);
		type(code, R.id.forget_pass_code_et, smsCode("13700000017"));
		click(code, R.id.forget_pass_code_next_btn);
		ForgetPassSetActivity set = next(code, ForgetPassSetActivity.class);
		type(set, R.id.regist_pass_et, "xyz12345");
		type(set, R.id.regist_repass_et, "xyz12345");
		click(set, R.id.regist_pass_commit_btn);
		next(set, LoginActivity.class);
		// The chain ends on the login screen with each of its screens closed, including the
		// change-password screen it began from.
		assertTrue(set.isFinishing() && code.isFinishing() && forget.isFinishing() && change.isFinishing());
		assertTrue(canLogIn("13700000017", "xyz12345"));
	}

	@Test
	public void changePasswordRules() throws Exception {
		CfgActivity cfg = openSettings(newUser("13700000027"));
		click(cfg, R.id.cfgpage_chgpass);
		ChangePassActivity change = next(cfg, ChangePassActivity.class);
		type(change, R.id.change_pass_current_pass_et, "654321");
		type(change, R.id.change_pass_new_pass_et, "abc12345");
		type(change, R.id.change_pass_renew_pass_et, "abc12345");
		click(change, R.id.change_pass_commit_btn);
		assertEquals("原密码错误", toast());
		// The current password is still wrong here, yet the mismatch is what gets reported, so the
		// mismatch check comes first.
		type(change, R.id.change_pass_renew_pass_et, "abc123456");
		click(change, R.id.change_pass_commit_btn);
		assertEquals("两次密码输入不一致", toast());
		assertFalse(change.isFinishing());
	}

	@Test
	public void n18_logout() throws Exception {
		UserActivity user = openUserCentre(newUser("13700000018"));
		click(user, R.id.userpage_cfg);
		CfgActivity cfg = next(user, CfgActivity.class);
		click(cfg, R.id.cfgpage_logout);
		dialogClick(cfg, "EXIT", R.id.ngc_dialog_negative);
		// Confirming logout starts the login screen.
		LoginActivity login = next(cfg, LoginActivity.class);
		login.onBackPressed(); // leaves the app: none of the signed-out user's screens is left to come back
		assertTrue(login.isFinishing() && cfg.isFinishing() && user.isFinishing());
		assertEquals(null, User.getLoginUser());
		// A removed key would give back the default "x"; "" shows the key was overwritten with an
		// empty string.
		assertEquals("", sp().getString("customer_id", "x"));
		assertEquals("", sp().getString("customer_mobile", "x"));
	}

	@Test
	public void n18_clearCacheRecommendAbout() throws Exception {
		CfgActivity cfg = openSettings("1");
		// A file in the cache directory gives clear-cache something to delete.
		File cached = new File(cfg.getCacheDir(), "page.tmp");
		write(cached, new byte[] {1, 2, 3});
		click(cfg, R.id.cfgpage_clearcache);
		dialogClick(cfg, "EXIT", R.id.ngc_dialog_negative);
		assertFalse(cached.exists());
		// Once cleared, the row shows the empty-cache icon and is disabled.
		assertEquals(R.drawable.other_clearcache_no, imageRes(cfg, R.id.cfgpage_clearcache));
		assertFalse(cfg.findViewById(R.id.cfgpage_clearcache).isEnabled());

		click(cfg, R.id.cfgpage_shear); // recommend: a WeChat message, answered through WXEntryActivity
		next(cfg, WXEntryActivity.class);

		click(cfg, R.id.cfgpage_about);
		AboutUsActivity about = next(cfg, AboutUsActivity.class);
		WebView page = about.findViewById(R.id.aboutpage_webview);
		// The about screen loads this fixed address into its web view.
		assertEquals("http://www.company.example/", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void n18_feedback() throws Exception {
		CfgActivity cfg = openSettings("1");
		click(cfg, R.id.cfgpage_feedback);
		CallBackActivity feedback = next(cfg, CallBackActivity.class);
		click(feedback, R.id.callback_commit_btn);
		assertEquals("留下联系方式方便我们为您送上惊喜", toast());
		type(feedback, R.id.callback_contact_info_et, "abc@");
		// "abc@" gets the same toast as no contact at all, so the contact is checked for its form,
		// not only for being present.
		click(feedback, R.id.callback_commit_btn);
		assertEquals("留下联系方式方便我们为您送上惊喜", toast());
		type(feedback, R.id.callback_contact_info_et, "reader@example.com");
		click(feedback, R.id.callback_commit_btn);
		// With the contact accepted, the next thing required is the feedback text itself.
		assertEquals("多少说两句吧", toast());
		type(feedback, R.id.callback_info_et, "希望多推荐一些科幻小说");
		click(feedback, R.id.callback_commit_btn);
		assertEquals("感谢您的反馈～", toast());
		assertTrue(feedback.isFinishing());
	}
}
