// Stand-in for the Evernote Android SDK 1.x com.evernote.client.android.EvernoteSession (not served): the
// session the app creates at start; nothing else of it is called.
package com.evernote.client.android;

import android.content.Context;

public class EvernoteSession {

	public enum EvernoteService {
		SANDBOX
	}

	private static EvernoteSession instance;

	public static synchronized EvernoteSession getInstance(Context context, String consumerKey,
			String consumerSecret, EvernoteService service, boolean supportAppLinkedNotebooks) {
		if (instance == null) {
			instance = new EvernoteSession();
		}
		return instance;
	}

}
