package com.dravizo.nerd.utils;

import android.app.Activity;
import android.os.SystemClock;

/**
 * 再按一次退出: the first back press shows a tip, a second one within 2 s finishes every
 * activity known to ActivitysManager (and the caller).
 */
public class ExitUtils {

	private static final long EXIT_INTERVAL = 2000;

	private static ExitUtils instance;

	private long lastPress;

	public static synchronized ExitUtils getInstance() {
		if (instance == null) {
			instance = new ExitUtils();
		}
		return instance;
	}

	/** True when this press exits the app. */
	public boolean isExit(Activity activity) {
		long now = SystemClock.uptimeMillis();
		if (lastPress > 0 && now - lastPress < EXIT_INTERVAL) {
			lastPress = 0;
			ActivitysManager.finishAll();
			activity.finish();
			return true;
		}
		lastPress = now;
		Tips.tipShort(activity, "再按一次退出程序");
		return false;
	}

}
