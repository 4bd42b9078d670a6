/*
 * Tests ExitUtils' double-back exit and ActivitysManager's finishing of registered screens under
 * Robolectric. Before each test every registered screen is finished and ExitUtils' static instance
 * field is nulled, so a press timed in one test cannot count as a first press in the next. live
 * builds a set-up activity and registers it, in creation order, which removeFirstActivity later
 * relies on.
 */
package com.dravizo.nerd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Back twice within 2 s leaves the app; screens are finished through ActivitysManager. */
@RunWith(RobolectricTestRunner.class)
public class ExitUtilsTest {

	public static class First extends Activity {
	}

	public static class Second extends Activity {
	}

	@Before
	public void fresh() {
		ActivitysManager.finishAll();
		ReflectionHelpers.setStaticField(ExitUtils.class, "instance", null);
	}

	private static Activity live(Class<? extends Activity> cls) {
		Activity a = Robolectric.buildActivity(cls).setup().get();
		ActivitysManager.addActivity(a);
		return a;
	}

	@Test
	public void secondBackWithinTwoSecondsFinishesEveryScreen() {
		Activity first = live(First.class);
		Activity main = live(Second.class);
		assertFalse(ExitUtils.getInstance().isExit(main));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(first.isFinishing() || main.isFinishing());
		// Sleeping 2100 ms steps past the 2 s window on the clock the tests run under.
		SystemClock.sleep(2100);
		assertFalse("a press after 2 s only tips again", ExitUtils.getInstance().isExit(main));
		// An immediate second press, inside the window, finishes both registered screens.
		assertTrue(ExitUtils.getInstance().isExit(main));
		assertTrue(first.isFinishing() && main.isFinishing());
	}

	@Test
	public void finishActivityAndRemoveFirstActivity() {
		Activity splash = live(First.class);
		Activity other = live(Second.class);
		Activity main = live(First.class);
		// Only the registered Second instance is finished; the two First instances stay.
		ActivitysManager.finishActivity(Second.class);
		assertTrue(other.isFinishing());
		assertFalse(splash.isFinishing() || main.isFinishing());
		// The oldest registered screen goes first; once one screen is left, the call is expected
		// to keep it.
		ActivitysManager.removeFirstActivity();
		assertTrue(splash.isFinishing());
		ActivitysManager.removeFirstActivity();
		assertFalse("the last screen stays", main.isFinishing());
	}

}
