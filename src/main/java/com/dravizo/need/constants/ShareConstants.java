package com.dravizo.need.constants;

import com.evernote.client.android.EvernoteSession;

/**
 * 分享相关常量
 */
public class ShareConstants {

	/** 印象笔记: the sandbox service until the app has a production key. */
	public static final EvernoteSession.EvernoteService EVERNOTE_SERVICE = EvernoteSession.EvernoteService.SANDBOX;

}
