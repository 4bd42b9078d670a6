/*
 * Signs in, opens the user centre through the drawer photo, and checks three changes end to end. A
 * new name must show on home and be stored on the server. A picked photo must be saved under the
 * app's files with its path stored on the server. Confirming logout must return home to the
 * signed-out drawer and clear customer_id.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.user.UserCenterActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.SharedPreferencesAccess;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** D13: the user centre from the drawer's photo: new name and photo (home follows), then logout. */
public class UserCenterTest extends NeedTest {

	@Test
	public void changeNameAndPhotoThenLogout() throws Exception {
		MainActivity main = homeLoggedIn();
		menu(main, R.id.home_menu_photo_iv); // signed in: the profile, then the user centre
		UserCenterActivity center = next(main, UserCenterActivity.class);
		assertEquals("小书虫", text(center, R.id.user_center_name_et));

		type(center, R.id.user_center_name_et, "书虫二号");
		click(center, R.id.user_center_save_btn);
		assertEquals("书虫二号", text(main, R.id.home_menu_name_tv));
		assertTrue(api("x/customer/get_byid", "customer_id=1").contains("书虫二号"));

		click(center, R.id.user_center_photo_iv); // the gallery
		Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery's reply is built by hand: the resolver is given a short byte stream for this
		// uri, so the screen reads it as the picked image.
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(center.getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 }));
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		idle();
		String icon = SharedPreferencesAccess.getInstance().getString("customer_icon_path", "");
		// The stored path must lie under the app's files directory with the icon_1_ prefix.
		assertTrue(icon, icon.contains("/files/icon_1_"));
		// Only the part of the path from /files/ onward is looked for in the server's record, so
		// the leading directory does not affect the check.
		assertTrue(api("x/customer/get_byid", "customer_id=1").contains(icon.substring(icon.indexOf("/files/"))));

		click(center, R.id.user_center_logout_btn);
		// Confirming in the EXIT dialog finishes the user centre and sends home back to the
		// signed-out drawer.
		dialogClick(center, "EXIT", R.id.ngc_dialog_negative); // 确定
		assertTrue(center.isFinishing());
		assertEquals("Nerd", text(main, R.id.home_menu_name_tv));
		assertEquals("未登录", text(main, R.id.home_menu_description));
		assertEquals("", SharedPreferencesAccess.getInstance().getString("customer_id", ""));
	}
}
