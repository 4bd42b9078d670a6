// Stand-in for Umeng's update SDK com.umeng.update.UmengUpdateAgent (not served): the check finds no
// update, so update()/forceUpdate() report status 1 ("No") to the listener on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Umeng's UpdateStatus.No. */
	private static final int STATUS_NO = 1;

	private static UmengUpdateListener updateListener;

	public static void update(Context context) {
		reportNoUpdate();
	}

	public static void forceUpdate(Context context) {
		reportNoUpdate();
	}

	private static void reportNoUpdate() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(STATUS_NO, null);
				}
			}
		});
	}

	/** No update is ever found, so the Wi-Fi-only setting changes nothing. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** No update is ever found, so there is nothing to pop up. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** No update is ever found, so there is no dialog to answer. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	/** No update is ever found, so nothing is downloaded. */
	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	/** Only called with an update that the check found; this check finds none. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

}
