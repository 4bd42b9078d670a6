package com.dravizo.need;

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
		assertTrue(SharedPreferencesAccess.getInstance() != null && ImageLoader.getInstance().isInited());
	}

}
