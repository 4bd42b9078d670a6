/*
 * Drives the home feed of a signed-in customer, where each 400 px pull adds one server item on
 * top. Marks on a book and the collecting of an article are checked three ways: the row's item
 * state, the icon resource shown, and the server's own lists fetched with api. Tapping an item's
 * "more like this" must open search with its title.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.main.SearchActivity;
import com.dravizo.need.module.main.adapter.MyHomeListAdapter;
import com.dravizo.nerd.R;

import org.junit.Test;

/** D3: pulling the feed; D4: read / want to read / cancel, collect / uncollect, "more like this". */
public class FeedTest extends NeedTest {

	/**
	 * The list has header views, so its adapter is a HeaderViewListAdapter, and the feed's own
	 * adapter is unwrapped to read items.
	 */
	private static MyHomeListAdapter feed(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		return (MyHomeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Returns the resource id the icon's drawable was created from.
	 */
	private static int icon(MainActivity main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pullingTheFeedShowsServerItemsOneByOne() {
		MainActivity main = homeLoggedIn();
		assertEquals(1, feed(main).getCount()); // the placeholder
		pull(main.findViewById(R.id.main_listview), 400);
		assertEquals(2, feed(main).getCount());
		assertEquals("代码的温度", feed(main).getItem(0).getItemName()); // a book comes first
		// A baseline count of the report line, so that only the line printed by the next pull is
		// counted.
		int reports = printed("REFRESH 1 1012 1");
		pull(main.findViewById(R.id.main_listview), 400);
		idleFor(2000);
		// The count goes 1 → 2 → 3: each pull adds exactly one item, newest first.
		assertEquals(3, feed(main).getCount());
		assertEquals("为什么我们需要哲学", feed(main).getItem(0).getTitle());
		assertEquals(reports + 1, printed("REFRESH 1 1012 1")); // the shown item reported: customer, infoId, type
	}

	@Test
	public void markingBooksAndCollectingArticlesIsKeptByTheServer() throws Exception {
		MainActivity main = homeLoggedIn();
		pull(main.findViewById(R.id.main_listview), 400);

		click(main, R.id.view_book_more_iv);
		click(main, R.id.view_book_read_view);
		// "1" means read; the read icon turns to like_02, and the server's type 1 list holds the
		// book.
		assertEquals("1", feed(main).getItem(0).getLikestate());
		assertEquals(R.drawable.like_02, icon(main, R.id.view_book_read_iv));
		assertTrue(api("x/like_book/list", "customer_id=1&type=1").contains("代码的温度"));

		click(main, R.id.view_book_more_iv); // a mark closes the menu
		click(main, R.id.view_book_want_read_view);
		// Read and want-to-read exclude each other: choosing one resets the other's icon.
		assertEquals(R.drawable.dislike_02, icon(main, R.id.view_book_want_read_iv));
		assertEquals(R.drawable.like_01, icon(main, R.id.view_book_read_iv));
		assertTrue(api("x/like_book/list", "customer_id=1&type=2").contains("代码的温度"));

		click(main, R.id.view_book_more_iv);
		click(main, R.id.view_book_want_read_view); // cancel "want to read"
		// Tapping the active mark again cancels it, back to "0", and the list with no type filter
		// no longer holds the book.
		assertEquals("0", feed(main).getItem(0).getLikestate());
		assertEquals(R.drawable.dislike_01, icon(main, R.id.view_book_want_read_iv));
		assertFalse(api("x/like_book/list", "customer_id=1").contains("代码的温度"));

		pull(main.findViewById(R.id.main_listview), 400);
		idleFor(2000); // the article 1012 on top
		click(main, R.id.view_information_more_iv);
		click(main, R.id.view_information_collect_view);
		// Collecting toggles: the second tap restores grade_nomal and removes the article from the
		// server's list.
		assertEquals(R.drawable.grade_selected, icon(main, R.id.view_information_collect_iv));
		assertTrue(api("x/collect_article/list", "customer_id=1").contains("为什么我们需要哲学"));
		click(main, R.id.view_information_more_iv);
		click(main, R.id.view_information_collect_view);
		assertEquals(R.drawable.grade_nomal, icon(main, R.id.view_information_collect_iv));
		assertFalse(api("x/collect_article/list", "customer_id=1").contains("为什么我们需要哲学"));

		ListView list = (ListView) main.findViewById(R.id.main_listview);
		View book = list.getChildAt(list.getHeaderViewsCount() + 1); // the book's row, under the article
		click(book.findViewById(R.id.view_book_more_iv));
		click(book.findViewById(R.id.view_book_about_view)); // more like this book
		SearchActivity search = next(main, SearchActivity.class);
		// "More like this" opens search prefilled with the book's title.
		assertEquals("代码的温度", text(search, R.id.home_need_tv));
	}
}
