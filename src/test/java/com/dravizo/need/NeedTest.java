package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.main.WelcomeActivity;
import com.dravizo.need.module.user.LoginActivity;
import com.dravizo.nerd.R;
import com.dravizo.testing.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the need tree's job tests share: starting at the launcher, moving between screens, typing and clicking. */
public abstract class NeedTest extends ServerTest {

	/** A seeded user (password 123456) who has answered the questionnaire. */
	protected static final String PHONE = "13800000001";
	protected static final String PASS = "123456";

	/** WelcomeActivity, its 3 s wait, then the home screen it opens. */
	protected MainActivity home() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idleFor(3000);
		return next(welcome, MainActivity.class);
	}

	/** Home, then the drawer's photo → LoginActivity, signed in as PHONE. */
	protected MainActivity homeLoggedIn() {
		MainActivity main = home();
		menu(main, R.id.home_menu_photo_iv);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_username_et, PHONE);
		type(login, R.id.login_password_et, PASS);
		click(login, R.id.login_login_iv);
		return main;
	}

	/** The screen that `from` started last, which must be a `cls`, brought up with that intent. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
		idle();
		return activity;
	}

	/** Hands `child`'s result back to `parent`, which started it for a result. */
	protected void result(Activity child, Activity parent) {
		parent.getClass(); // parent must exist
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Taps view, which must be where a user can tap it: shown (it and its parents visible) and of some size. */
	protected static void click(View view) {
		assertTrue("not on screen: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		view.performClick();
		idle();
	}

	/**
	 * Taps the home drawer's item id, the drawer opened first as a swipe from the left edge opens it (the menu key's
	 * animated opening never settles under Robolectric).
	 */
	protected static void menu(MainActivity main, int id) {
		((DrawerLayout) main.findViewById(R.id.main_drawer_layout)).openDrawer(Gravity.LEFT, false);
		idle();
		click(main, id);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the button `id` of the dialog fragment shown with `tag`. */
	protected static void dialogClick(FragmentActivity activity, String tag, int id) {
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, dialog);
		click(dialog.getDialog().findViewById(id));
	}

	/** A finger pulling the list down by dy and letting go (pull to refresh). */
	protected static void pull(View list, float dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, dy, 0));
		idle();
	}

	/** Asks the stub server directly (to see what it kept): GET <server>/<path>?<query>, the body. */
	protected static String api(String path, String query) throws Exception {
		return page(server.url() + "/" + path + "?" + query);
	}
}
