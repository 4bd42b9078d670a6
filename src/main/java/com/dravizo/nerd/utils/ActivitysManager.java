package com.dravizo.nerd.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, oldest first. The base activities add themselves when created and remove
 * themselves when destroyed.
 */
public class ActivitysManager {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes and removes the oldest activity, the screen that came before the caller (e.g. a
	 * splash). The caller, the newest, is never the one finished: with one activity left nothing
	 * happens.
	 */
	public static void removeFirstActivity() {
		if (activities.size() > 1) {
			activities.remove(0).finish();
		}
	}

	/** Finishes every live instance of cls. */
	public static void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() == cls) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/** Finishes every live activity. */
	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

}
