/*
 * Drives the reader's main screens end to end under Robolectric against the test server inherited
 * from ServerTest. Each test begins with startMain, which stores customer 1 and follows the
 * launcher into the main pager. From there the tests reach the search, article and book screens by
 * dispatching touches, tapping list rows or handing links to a WebView's client. Each new screen
 * is built from the intent the previous one started, through next and book, so every step must
 * come right after the action that launched it. The stored preferences, the logged-in User and the
 * server's records carry over between steps, which is how a rating made on one book screen shows
 * on a fresh one.
 */
package com.dravizo.nerd;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.nerd.module.ActActivity;
import com.dravizo.nerd.module.BookActivity;
import com.dravizo.nerd.module.MainActivity;
import com.dravizo.nerd.module.SearchActivity;
import com.dravizo.nerd.module.SplashActivity;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.searchlist.SearchListResultDataElement;
import com.dravizo.nerd.views.CoverScrollView;
import com.dravizo.nerd.wxapi.WXEntryActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the nerd start, main pages, article, book, search and sharing. */
public class NerdReadTest extends NerdTest {

	/** Starts the nerd launcher with user 1 stored and returns the main pages once loaded. */
	private MainActivity startMain() throws Exception {
		// Stored before the splash screen is built so the launcher has a user to restore, which n1
		// then checks through User.getLoginUser.
		sp().putString("customer_id", "1");
		SplashActivity splash = start(SplashActivity.class);
		MainActivity main = next(splash, MainActivity.class);
		final ViewPager pager = main.findViewById(R.id.mainpage_mainlist);
		// The adapter appears only after the first pages have loaded off the main thread, so the
		// looper is pumped until it is set.
		waitFor(() -> pager.getAdapter() != null);
		return main;
	}

	@Test
	public void n1_restoreUserThenPagesLoadAndPageOn() throws Exception {
		MainActivity main = startMain();
		assertEquals("小书虫", User.getLoginUser().getUsername());
		ViewPager pager = main.findViewById(R.id.mainpage_mainlist);
		assertEquals(11, pager.getAdapter().getCount()); // 10 articles and the waiting page
		// Index 10 is the last item, the waiting page; showing it asks for the next batch, and
		// after idle the count goes from 11 to 12.
		pager.setCurrentItem(10);
		idle();
		assertEquals(12, pager.getAdapter().getCount()); // the oldest page: no waiting page left
	}

	@Test
	public void pagesLoadWhenTheHeadPhotoDoesNot() throws Exception {
		startMain();
		// Points the head photo at a file the server does not have and builds a second main
		// screen; the test passes only if the pages still load despite that failed image.
		User.getLoginUser().setIconPath(server.url() + "/files/no_such_head.png");
		MainActivity main = start(MainActivity.class);
		final ViewPager pager = main.findViewById(R.id.mainpage_mainlist);
		waitFor(() -> pager.getAdapter() != null); // set once the first pages arrive
	}

	/** Flings down on the closed cover of the current page, which opens the search. */
	private SearchActivity openSearch(MainActivity main) {
		ViewPager pager = main.findViewById(R.id.mainpage_mainlist);
		// The focused child is the current page when there is one; otherwise the first child is
		// used, which is page 0 right after start.
		CoverScrollView cover = (CoverScrollView) pager.getFocusedChild();
		if (cover == null) {
			cover = (CoverScrollView) pager.getChildAt(0);
		}
		long t = SystemClock.uptimeMillis();
		// A quick downward drag from y=100 to y=500 within 80 ms: the later event times make the
		// view see a fling rather than a tap.
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 300, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 500, 0));
		idle();
		// The main screen starts the search screen, so next checks the intent's class before
		// building it.
		return next(main, SearchActivity.class);
	}

	private void search(SearchActivity search, String key) {
		type(search, R.id.searchpage_input, key);
		click(search, R.id.searchpage_search);
	}

	/** Taps the search result of the given type ("1" article, "2" book). */
	private void tapResult(SearchActivity search, String type) {
		ListView list = search.findViewById(R.id.searchpage_resultlist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// The instanceof check skips rows that are not result elements, such as the header and
			// footer counted in n2; the first element whose type matches is clicked.
			if (item instanceof SearchListResultDataElement && type.equals(((SearchListResultDataElement) item).getType())) {
				// No row view is passed; both the position and the id are the index.
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		// Fails the test when no row of that type exists, instead of quietly tapping nothing.
		throw new AssertionError("no result of type " + type);
	}

	/** Follows a link inside the page shown by web, as a tap on it would. */
	private static void followLink(WebView web, String url) {
		// Robolectric does not act on taps inside a page, so the screen's own WebViewClient is
		// handed the URL; its handling of that URL is what starts the next screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		idle();
	}

	@Test
	public void n2_searchThenOpenAResult() throws Exception {
		SearchActivity search = openSearch(startMain());
		search(search, "代码");
		ListView list = search.findViewById(R.id.searchpage_resultlist);
		assertEquals(2, list.getAdapter().getCount() - 2); // the book and the article (header and footer aside)
		// Type "2" picks the book result; book() then waits for the book screen's mark row to
		// become visible.
		tapResult(search, "2");
		BookActivity book = book(search);
		assertEquals("代码的温度", text(book, R.id.bookpage_name));
	}

	@Test
	public void n3_openArticleThenItsAppLinkOpensTheBook() throws Exception {
		SearchActivity search = openSearch(startMain());
		search(search, "代码");
		tapResult(search, "1");
		ActActivity act = next(search, ActActivity.class);
		assertEquals("如何写出可维护的代码", text(act, R.id.actpage_title));
		assertEquals("林远", text(act, R.id.actpage_author));
		WebView page = act.findViewById(R.id.actpage_content_page);
		// The article body is loaded into the WebView with the article's id in its URL.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("article_id=1002"));
		// An in-app book link inside the article: the client opens a book screen for book_id 2003
		// instead of loading the page.
		followLink(page, "http://h5.reader.example/freeread2/mobilewap2/book_app.html?book_id=2003&customer_id=1&source_from=2");
		BookActivity book = book(act);
		assertEquals("看不见的设计", text(book, R.id.bookpage_name));
		assertEquals("许清，陈一帆", text(book, R.id.bookpage_author));
	}

	@Test
	public void aMissingArticleIsToldAndStopsTheWaitingView() throws Exception {
		BookActivity book = openBookFromMain(startMain(), "2001");
		// Article 9999 is unknown to the server: the article screen still starts, then reports the
		// missing article and hides its waiting view.
		followLink(book.findViewById(R.id.bookpage_page),
				"http://h5.reader.example/freeread2/mobilewap2/article_app.html?article_id=9999&customer_id=1&source_from=1");
		ActActivity act = next(book, ActActivity.class);
		assertEquals("文章不存在", toast());
		assertEquals(View.GONE, act.findViewById(R.id.linked_waiting).getVisibility());
	}

	private BookActivity openBookFromMain(MainActivity main, String bookId) throws Exception {
		ViewPager pager = main.findViewById(R.id.mainpage_mainlist);
		// The web page inside the first pager child is used; following a book link there makes the
		// main screen start the book screen.
		WebView page = pager.getChildAt(0).findViewById(R.id.list_item_content_page);
		followLink(page, "http://h5.reader.example/freeread2/mobilewap2/book_app.html?book_id=" + bookId
				+ "&customer_id=1&source_from=2");
		return book(main);
	}

	private static int activeMark(BookActivity book) {
		android.widget.LinearLayout marks = book.findViewById(R.id.bookpage_mark_view);
		for (int i = 0; i < marks.getChildCount(); i++) {
			// getCreatedFromResId gives the drawable resource each mark image was built from; the
			// highlighted mark's entry name ends in _pitchon.
			int res = shadowOf(((ImageView) marks.getChildAt(i)).getDrawable()).getCreatedFromResId();
			if (book.getResources().getResourceEntryName(res).endsWith("_pitchon")) {
				// Marks count from 1, so the third child gives 3; the 0 below means no mark is
				// highlighted.
				return i + 1;
			}
		}
		return 0;
	}

	@Test
	public void n4_rateBookThenTapTheActiveMarkToUnrate() throws Exception {
		MainActivity main = startMain();
		BookActivity book = openBookFromMain(main, "2005");
		assertEquals(0, activeMark(book));
		android.widget.LinearLayout marks = book.findViewById(R.id.bookpage_mark_view);
		// Tapping the third mark rates the book 3; a fresh book screen is opened so the rating is
		// read back from the server, not from this screen.
		marks.getChildAt(2).performClick();
		idle();
		assertEquals(3, activeMark(openBookFromMain(main, "2005"))); // kept by the server
		book = openBookFromMain(main, "2005");
		marks = book.findViewById(R.id.bookpage_mark_view);
		// Tapping the mark that is already active clears the rating, on this screen and, as a
		// fresh screen shows, on the server.
		marks.getChildAt(2).performClick();
		idle();
		assertEquals(0, activeMark(book));
		assertEquals(0, activeMark(openBookFromMain(main, "2005")));
	}

	/** Opens the share dialog of a screen and taps one of its rows. */
	private static void shareRow(BookActivity book, int row) {
		book.findViewById(R.id.linked_share).performClick();
		idle();
		// The dialog is found by its fragment tag; performClick must return true, so the row must
		// have a click listener.
		DialogFragment f = (DialogFragment) book.getSupportFragmentManager().findFragmentByTag("share");
		assertTrue(f.getDialog().findViewById(row).performClick());
		idle();
	}

	@Test
	public void n5_eachShareRowActs() throws Exception {
		BookActivity book = openBookFromMain(startMain(), "2001");
		// The share URL is read first so each channel can be checked to carry it.
		String url = book.getShareUrl();
		assertTrue(url.contains("book_id=2001"));

		shareRow(book, R.id.dialog_share_copy);
		ClipboardManager clip = (ClipboardManager) book.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());

		shareRow(book, R.id.dialog_share_wechat);
		// These two rows start their screen through the application, so the intent is read from
		// the application's shadow rather than the book screen's.
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		shareRow(book, R.id.dialog_share_moments);
		assertEquals(WXEntryActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		shareRow(book, R.id.dialog_share_sina);
		Intent sina = shadowOf(book).getNextStartedActivity();
		// This share opens the service's share page with the book URL appended after url=.
		assertTrue(sina.getDataString().startsWith("http://service.weibo.com/share/share.php?url="));

		shareRow(book, R.id.dialog_share_mail);
		Intent mail = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(url));

		shareRow(book, R.id.dialog_share_evernote);
		Intent note = shadowOf(book).getNextStartedActivity();
		assertEquals("com.evernote.action.CREATE_NEW_NOTE", note.getAction());
		assertTrue(note.getStringExtra(Intent.EXTRA_TITLE).startsWith("Nerd图书分享#《"));
		assertTrue(note.getStringExtra(Intent.EXTRA_TEXT).contains(url));

		shareRow(book, R.id.dialog_share_cancel);
		// getNextStartedActivity removes each intent it returns, and the earlier checks would have
		// failed on an unexpected one, so anything left here would come from cancel.
		assertEquals(null, shadowOf(book).getNextStartedActivity());
	}

	@Test
	public void searchRules() throws Exception {
		SearchActivity search = openSearch(startMain());
		// A blank key must not start a request, so the waiting view stays hidden.
		search(search, "  ");
		assertEquals(View.GONE, search.findViewById(R.id.linked_waiting).getVisibility());
		search(search, "没有这样的书");
		assertEquals("找不到搜索内容", toast());
		assertEquals(View.GONE, search.findViewById(R.id.linked_waiting).getVisibility());
	}

	@Test
	public void pagingTriesAgainAfterAFailedRequest() throws Exception {
		ViewPager pager = startMain().findViewById(R.id.mainpage_mainlist);
		// The server address is swapped only while the paging request goes out, then restored so
		// the retry can succeed.
		System.setProperty("reader.server", "http://127.0.0.1:1"); // the network is gone
		pager.setCurrentItem(10);
		idle();
		System.setProperty("reader.server", server.url());
		// The failed load leaves the count at 11; moving away and back to index 10 asks again, and
		// this time the extra page arrives.
		assertEquals(11, pager.getAdapter().getCount());
		pager.setCurrentItem(9);
		pager.setCurrentItem(10);
		idle();
		assertEquals(12, pager.getAdapter().getCount());
	}

	@Test
	public void aRefusedRatingIsToldAndTheMarksStillWork() throws Exception {
		BookActivity book = openBookFromMain(startMain(), "2006");
		// Changes the stored id under the open screen, so the rating goes out for a customer the
		// server refuses.
		sp().putString("customer_id", "999"); // a customer the server does not know
		android.widget.LinearLayout marks = book.findViewById(R.id.bookpage_mark_view);
		marks.getChildAt(0).performClick();
		idle();
		assertEquals("用户不存在，请重新登录", toast());
		sp().putString("customer_id", "1");
		marks.getChildAt(1).performClick();
		idle();
		// After id 1 is restored, the second mark rates the book 2; a fresh launch and book screen
		// read it back, showing the refused tap left the marks usable.
		assertEquals(2, activeMark(openBookFromMain(startMain(), "2006")));
	}

	@Test
	public void aSlowDragUpSnapsTheCoverOpen() throws Exception {
		MainActivity main = startMain();
		ViewPager pager = main.findViewById(R.id.mainpage_mainlist);
		CoverScrollView cover = (CoverScrollView) pager.getChildAt(0);
		View coverPart = cover.findViewById(R.id.list_item_cover);
		int screen = coverPart.getLayoutParams().height;
		java.util.List<Integer> states = new java.util.ArrayList<>();
		// Re-initialises the cover with the display width, the cover height and a listener that
		// records only STATUS_TYPE_COVER changes, so the test can count them.
		cover.init(main.getResources().getDisplayMetrics().widthPixels, screen, null, main,
				(v, type, oldState, newState) -> {
					if (type == CoverScrollView.STATUS_TYPE_COVER) {
						states.add(newState);
					}
				});
		long t = SystemClock.uptimeMillis();
		// A slow drag: the finger moves from 10 px above the cover's bottom to half its height
		// over 500 ms, then lifts in place, so no fling is seen.
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, screen - 10, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, screen / 2 - 10, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, screen / 2 - 10, 0));
		int released = coverPart.getLayoutParams().height;
		// With a cover height of 1000, the finger goes from 990 to 490, and the released height
		// must be 1000 - 500 = 500.
		assertEquals(screen - screen / 2, released);
		// Advances the clock 2000 ms so the snap animation can run to its end.
		idleFor(2000);
		assertTrue(coverPart.getLayoutParams().height < released); // the animation took it the rest of the way
		assertEquals(java.util.Arrays.asList(CoverScrollView.COVER_STATUS_OPEN), states); // told once, not per resize
	}
}
