/*
 * Wraps one private preferences file behind a static instance. init builds the instance, and
 * getInstance returns null until init has run, so any read before then throws
 * NullPointerException.
 */
package com.dravizo.nerd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. init(Context) is called by the Application
 * (com.ngc.corelib.env.NGCApp) before any screen reads it through getInstance().
 */
public class SharedPreferencesAccess {

	private static final String FILE_NAME = "nerd_preferences";

	private static SharedPreferencesAccess instance;

	private final SharedPreferences sp;

	private SharedPreferencesAccess(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		// The application context keeps the instance from holding on to an Activity; calling init
		// again replaces the instance.
		instance = new SharedPreferencesAccess(context.getApplicationContext());
	}

	public static SharedPreferencesAccess getInstance() {
		return instance;
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes to disk before it returns, on the calling thread, so each put blocks
		// briefly; the same holds for putInt and putBoolean.
		sp.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

}
