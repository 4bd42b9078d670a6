package com.dravizo.nerd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.testing.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the nerd tests: screens are built from the intents the app starts, and driven by id. */
public abstract class NerdTest extends ServerTest {

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The screen `from` started last, which must be a cls, built and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue("no screen started by " + from, intent != null);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
		return start(cls, intent);
	}

	/** The book screen a started, once its cover has loaded and its header and marks show. */
	protected static com.dravizo.nerd.module.BookActivity book(Activity a) throws InterruptedException {
		final com.dravizo.nerd.module.BookActivity book = next(a, com.dravizo.nerd.module.BookActivity.class);
		waitFor(() -> book.findViewById(R.id.bookpage_mark_view).getVisibility() == View.VISIBLE);
		return book;
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** Taps v, which must be where a user can tap it: shown (it and its parents visible) and of some size. */
	protected static void click(View v) {
		assertTrue("not on screen: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		assertTrue(v.performClick());
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		View v = a.findViewById(id);
		v.requestFocus();
		shadowOf(a).setCurrentFocus(v); // Robolectric keeps the focus the activity reports apart
		((TextView) v).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a button of the dialog fragment shown under tag (NGCCommonDialog: ngc_dialog_negative is 确定). */
	protected static void dialogClick(android.support.v4.app.FragmentActivity a, String tag, int id) {
		android.support.v4.app.DialogFragment d =
				(android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		View root = d.getView() != null ? d.getView() : d.getDialog().getWindow().getDecorView();
		click(root.findViewById(id));
	}

	/** What the app and the server print to the console while r runs. */
	protected static String console(Runnable r) {
		java.io.PrintStream out = System.out;
		final java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until cond holds (image loads and timers run on their own threads). */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	/** Calls the stub server directly (set-up and checks): a form POST, answering the JSON reply. */
	protected static com.google.gson.JsonObject api(String op, String... kv) throws java.io.IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(body.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(kv[i], "UTF-8")).append('=')
					.append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/reader_api/" + op)
				.openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		String json = new String(c.getInputStream().readAllBytes(), "UTF-8");
		return new com.google.gson.Gson().fromJson(json, com.google.gson.JsonObject.class);
	}

	/** A user's record on the server (customer/get_byid). */
	protected static com.google.gson.JsonObject serverUser(String customerId) throws java.io.IOException {
		return api("customer/get_byid", "customer_id", customerId).getAsJsonObject("data");
	}

	protected static SharedPreferencesAccess sp() {
		return SharedPreferencesAccess.getInstance();
	}
}
