/*
 * Application subclass that, when onCreate runs, builds the Evernote session once through
 * getInstance and keeps it in a static field for other classes to read.
 */
package com.dravizo.need;

import com.dravizo.need.constants.ShareConstants;
import com.evernote.client.android.EvernoteSession;
import com.ngc.corelib.env.NGCApp;

public class NeedApp extends NGCApp {
	public static EvernoteSession mEvernoteSession;
	public static int itemHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		mEvernoteSession = EvernoteSession.getInstance(getApplicationContext(),
				"YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", ShareConstants.EVERNOTE_SERVICE,
				false);
	}
}
