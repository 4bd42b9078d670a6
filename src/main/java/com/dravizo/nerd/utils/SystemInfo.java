package com.dravizo.nerd.utils;

import android.os.Build;

/**
 * The phone's model and Android version, sent to the server as "model,version".
 */
public class SystemInfo {

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getSystemVersionCode() {
		return Build.VERSION.RELEASE;
	}

}
