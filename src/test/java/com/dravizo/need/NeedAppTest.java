package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as NeedApp, which readies what the code reads without a Context. */
@RunWith(RobolectricTestRunner.class)
public class NeedAppTest {

	@Test
	public void startingTheAppInitialisesPreferencesAndImageLoader() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof NeedApp);
		assertTrue(NeedApp.mEvernoteSession != null);
		assertTrue(ImageLoader.getInstance().isInited());

		SharedPreferencesAccess sp = SharedPreferencesAccess.getInstance();
		sp.putString("customer_id", "c1");
		sp.putInt("share_width", 480);
		sp.putBoolean("customer_has_logined", true);
		assertEquals("c1", SharedPreferencesAccess.getInstance().getString("customer_id", ""));
		assertEquals(480, SharedPreferencesAccess.getInstance().getInt("share_width", 0));
		assertTrue(SharedPreferencesAccess.getInstance().getBoolean("customer_has_logined", false));
		assertEquals("", sp.getString("customer_mobile", ""));
	}

}
