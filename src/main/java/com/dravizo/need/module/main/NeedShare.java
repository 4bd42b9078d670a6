/*
 * Static share helpers. WeChat shares are built as web-page cards and sent through the WeChat SDK,
 * while Weibo, Evernote and mail go out as plain-text intents through one send method, which shows
 * a short tip instead of failing when no app can take the intent.
 */
package com.dravizo.need.module.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dravizo.nerd.utils.Tips;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * ShareDialog 各行的分享动作，供 BookDetailActivity、InfoDetailActivity、ReadActivity、WantReadActivity 调用：
 * 微信好友 / 朋友圈走微信 SDK，微博、印象笔记交给各自的应用，邮件交给邮件应用。
 */
final class NeedShare {

	private NeedShare() {
	}

	static void sendToWX(Activity activity, String title, String description, String url, boolean timeline) {
		// A new API object is created and registered on every share.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time keeps each transaction tag distinct between shares.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// true posts to the timeline, false to a chat session.
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	static void shareToSina(Activity activity, String text) {
		send(activity, appIntent("com.sina.weibo"), null, text, "尚未安装微博");
	}

	static void share2Yinxiang(Activity activity, String title, String text) {
		send(activity, appIntent("com.evernote"), title, text, "尚未安装印象笔记");
	}

	static void sendMail(Activity activity, String subject, String text) {
		// SENDTO with a mailto URI limits the targets to mail apps.
		send(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), subject, text, "没有可以发送邮件的应用");
	}

	private static Intent appIntent(String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The fixed package sends the text straight to that app. If the app is missing,
		// startActivity throws ActivityNotFoundException, which send catches.
		intent.setPackage(packageName);
		return intent;
	}

	private static void send(Activity activity, Intent intent, String subject, String text, String notFound) {
		// Weibo passes no subject, so only the text extra is set.
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tips.tipShort(activity, notFound);
		}
	}
}
