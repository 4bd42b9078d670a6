/*
 * Opens a book and then an article from the home feed and taps share rows, checking the intent
 * each row starts. WeChat rows target WXEntryActivity with a scene; the others target Weibo,
 * Evernote or mail, and the article's copy row puts its URL on the clipboard.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.dravizo.need.module.main.BookDetailActivity;
import com.dravizo.need.module.main.InfoDetailActivity;
import com.dravizo.need.module.main.MainActivity;
import com.dravizo.nerd.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;

/** D5: a book and an article open from the feed, and are shared through each row of the share dialog. */
public class DetailTest extends NeedTest {

	/** Opens the share dialog from the title bar and taps one of its rows; the intent that row sent. */
	static Intent share(FragmentActivity detail, int row) {
		click(detail, R.id.need_title_right01_iv);
		dialogClick(detail, "SHARE", row);
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
		// the one its own tap started.
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void bookAndArticleOpenAndShare() {
		MainActivity main = homeLoggedIn();
		ListView feed = (ListView) main.findViewById(R.id.main_listview);
		// One 400 px pull loads the book, the first server item.
		pull(feed, 400);
		feed.performItemClick(null, 1, 0); // the book
		BookDetailActivity book = next(main, BookDetailActivity.class);
		WebView page = (WebView) book.findViewById(R.id.book_detail_wv);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("book_id=2001"));

		// Each pair holds a share row and the WeChat scene it must request: a chat for the first
		// row, Moments for the second.
		int[][] rows = { { R.id.dialog_share_wechat, SendMessageToWX.Req.WXSceneSession },
				{ R.id.dialog_share_moments, SendMessageToWX.Req.WXSceneTimeline } };
		for (int[] row : rows) {
			Intent wx = share(book, row[0]); // WeChat answers through WXEntryActivity, telling where it posted
			assertEquals("com.dravizo.nerd.wxapi.WXEntryActivity", wx.getComponent().getClassName());
			// The scene is read from the request extra that the WeChat SDK puts in its intent.
			assertEquals(row[1], wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		}
		Intent sina = share(book, R.id.dialog_share_sina);
		assertEquals("com.sina.weibo", sina.getPackage());
		// The Weibo text and the mail subject both carry the book's title.
		assertTrue(sina.getStringExtra(Intent.EXTRA_TEXT).contains("《代码的温度》"));
		assertEquals("com.evernote", share(book, R.id.dialog_share_evernote).getPackage());
		Intent mail = share(book, R.id.dialog_share_mail);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("《代码的温度》", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		pull(feed, 400);
		// A second pull and 2 s of idle time put article 1012 on top, so position 1 now opens it.
		idleFor(2000);
		feed.performItemClick(null, 1, 0); // the article now on top
		InfoDetailActivity article = next(main, InfoDetailActivity.class);
		String url = shadowOf((WebView) article.findViewById(R.id.book_detail_wv)).getLastLoadedUrl();
		assertTrue(url.contains("article_id=1012"));
		assertEquals("为什么我们需要哲学", share(article, R.id.dialog_share_mail).getStringExtra(Intent.EXTRA_SUBJECT));
		share(article, R.id.dialog_share_copy);
		ClipboardManager clip = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy row puts the article's loaded URL on the clipboard.
		assertEquals(url, clip.getText().toString());
	}
}
