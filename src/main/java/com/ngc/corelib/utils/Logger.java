package com.ngc.corelib.utils;

import android.util.Log;

/**
 * 日志: static shortcut to android.util.Log.
 */
public class Logger {

	private static final String TAG = "NGC";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

}
