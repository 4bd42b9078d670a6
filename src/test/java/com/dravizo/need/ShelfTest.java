/*
 * Covers the collected-articles list and the read and want-to-read shelves, each reached from the
 * home drawer. Data goes onto the stub server through api calls before signing in, and results are
 * checked on screen and again by asking the server afterwards. Some cases call an adapter's
 * getView again with an existing row to mimic recycling, and compare the size of a static
 * NeedAgent observer list, read by reflection, before and after.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dravizo.need.module.main.CollectActivity;
import com.dravizo.need.module.main.InfoDetailActivity;
import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.main.ReadActivity;
import com.dravizo.need.module.main.WantReadActivity;
import com.dravizo.need.module.user.LoginActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.nerd.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** D8: collected articles; D9: the read and want-to-read shelves; both need a signed-in user. */
public class ShelfTest extends NeedTest {

	@Test
	public void shelvesAndCollectionsNeedSignIn() {
		MainActivity main = home();
		// Signed out, each of the three drawer items starts the login screen instead of its own.
		for (int item : new int[] { R.id.home_menu_read_ll, R.id.home_menu_want_ll, R.id.home_menu_collect_ll }) {
			menu(main, item);
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
					.getClassName());
		}
	}

	@Test
	public void collectedArticlesListOpenAndDelete() throws Exception {
		// Seeding runs before homeLoggedIn, so the collection already holds this article when the
		// screen first loads.
		api("x/collect_article/save", "customer_id=1&article_id=1005");
		MainActivity main = homeLoggedIn();
		menu(main, R.id.home_menu_collect_ll);
		CollectActivity collect = next(main, CollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.collect_list_view);
		assertEquals(1, list.getCount());
		assertEquals("来源：管理评论", text(collect, R.id.item_collect_from_tv));
		List<?> observers = ReflectionHelpers.getStaticField(NeedAgent.class, "showCollectDeleteObservers");
		int registered = observers.size();
		list.getAdapter().getView(0, list.getChildAt(0), list); // the row scrolled away and back, twice
		list.getAdapter().getView(0, list.getChildAt(0), list);
		// The count must be unchanged after both calls, so binding a recycled row adds no
		// observer.
		assertEquals(registered, observers.size());

		list.performItemClick(null, 0, 0);
		InfoDetailActivity article = next(collect, InfoDetailActivity.class);
		// The opened article's loadUrl extra carries the id of the collected entry.
		assertTrue(article.getIntent().getStringExtra("loadUrl").contains("article_id=1005"));

		click(collect, R.id.need_title_right01_iv); // edit
		click(collect, R.id.item_collect_delete);
		assertEquals("取消收藏成功", toast());
		assertEquals(0, list.getCount());
		// The server list is asked as well, so the delete must have reached the server and not
		// only the screen.
		assertFalse(api("x/collect_article/list", "customer_id=1").contains("1005"));
	}

	@Test
	public void shelvesListDeleteAndShareSelectedBooks() throws Exception {
		// type 1 fills the read shelf and type 2 the want-to-read one, as the grid counts below
		// show: two books plus the add tile, and one book plus the add tile.
		api("x/like_book/save", "customer_id=1&book_id=2001&type=1");
		api("x/like_book/save", "customer_id=1&book_id=2002&type=1");
		api("x/like_book/save", "customer_id=1&book_id=2003&type=2");
		MainActivity main = homeLoggedIn();
		menu(main, R.id.home_menu_read_ll);
		ReadActivity read = next(main, ReadActivity.class);
		GridView grid = (GridView) read.findViewById(R.id.read_gridview);
		assertEquals(3, grid.getCount()); // two books and the "add" tile

		click(read, R.id.read_share_btn); // select mode on while a book is deleted
		click(read, R.id.need_title_right01_iv); // edit
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.item_read_delete).getVisibility());
		// The first cell is deleted while select mode is on; the count drops from 3 to 2, one book
		// and the add tile.
		click(grid.getChildAt(0).findViewById(R.id.item_read_delete));
		assertEquals("删除成功", toast());
		assertEquals(2, grid.getCount());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.item_read_select).getVisibility()); // "add"
		click(read, R.id.read_share_cancel_btn);
		assertFalse(api("x/like_book/list", "customer_id=1&type=1").contains("数据之河")); // the newest first
		click(read, R.id.need_title_right03_tv); // done

		click(read, R.id.read_share_btn); // select: every book
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.item_read_select).getVisibility());
		// Clicking a selected cell toggles it off, and with nothing selected the share button only
		// warns.
		grid.performItemClick(grid.getChildAt(0), 0, 0); // unselect the only book
		click(read, R.id.read_share_btn);
		assertEquals("请选择要分享的书~", toast());
		// Selected again, the book lets share open the SHARE dialog, whose mail button starts an
		// intent with the remaining book's title in its text.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		click(read, R.id.read_share_btn);
		dialogClick(read, "SHARE", R.id.dialog_share_mail);
		Intent mail = shadowOf(read).getNextStartedActivity();
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("《代码的温度》"));

		menu(main, R.id.home_menu_want_ll);
		WantReadActivity want = next(main, WantReadActivity.class);
		GridView wantGrid = (GridView) want.findViewById(R.id.read_gridview);
		assertEquals(2, wantGrid.getCount()); // one book and the "add" tile
		List<?> observers = ReflectionHelpers.getStaticField(NeedAgent.class, "showWantReadDeleteObservers");
		int registered = observers.size();
		wantGrid.getAdapter().getView(0, wantGrid.getChildAt(0), wantGrid); // the cell scrolled away and back
		assertEquals(registered, observers.size());
		// The first press enters select mode with every book chosen, and the second opens the
		// share dialog.
		click(want, R.id.read_share_btn);
		click(want, R.id.read_share_btn);
		dialogClick(want, "SHARE", R.id.dialog_share_sina);
		assertTrue(shadowOf(want).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("《看不见的设计》"));
		click(want, R.id.need_title_right01_iv);
		click(wantGrid.getChildAt(0).findViewById(R.id.item_read_delete));
		assertEquals(1, wantGrid.getCount());
		// The delete is checked on the server too: the want-to-read list must no longer name the
		// book.
		assertFalse(api("x/like_book/list", "customer_id=1&type=2").contains("看不见的设计"));
	}

	@Test
	public void bookCellReusedForTheAddTileShowsNoDeleteIcon() throws Exception {
		api("x/like_book/save", "customer_id=1&book_id=2001&type=1");
		MainActivity main = homeLoggedIn();
		menu(main, R.id.home_menu_read_ll);
		ReadActivity read = next(main, ReadActivity.class);
		GridView grid = (GridView) read.findViewById(R.id.read_gridview);
		View cell = grid.getChildAt(0);
		// getView for position 1 with the book's cell rebinds that cell as the add tile; entering
		// edit mode afterwards must leave its delete icon hidden, since the add tile is not a
		// book.
		grid.getAdapter().getView(1, cell, grid); // scrolling brings the book's cell back as the "add" tile
		click(read, R.id.need_title_right01_iv); // edit
		assertEquals(View.GONE, cell.findViewById(R.id.item_read_delete).getVisibility());
	}
}
