/*
 * Drives home through NeedTest's helpers, first signed out and then signed in as the seeded user,
 * checking the drawer's name and description and which of the two lists is showing. A second case
 * replays the logout notification and checks that the question list returns with its count already
 * in step with its adapter.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dravizo.need.bean.user.UserInfo;
import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.nerd.R;

import org.junit.Test;

/** D1: the splash opens home; the drawer shows who is signed in. */
public class HomeTest extends NeedTest {

	@Test
	public void splashOpensHomeWithProfileLoggedOutThenLoggedIn() {
		MainActivity main = home();
		assertEquals("Nerd", text(main, R.id.home_menu_name_tv));
		assertEquals("未登录", text(main, R.id.home_menu_description));
		assertEquals(View.VISIBLE, main.findViewById(R.id.question_listview).getVisibility());

		// homeLoggedIn opens a fresh home from the splash and signs in through the drawer, so the
		// earlier main is no longer checked.
		main = homeLoggedIn();
		assertEquals("小书虫", text(main, R.id.home_menu_name_tv));
		assertEquals("每天读一点，慢慢变好。", text(main, R.id.home_menu_description));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_listview).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.question_listview).getVisibility());
	}

	@Test
	public void logoutTellsTheQuestionListOfItsFirstQuestion() {
		MainActivity main = homeLoggedIn();
		NeedAgent.getNeedAgent().notifyLoginOrRegistSuccessObserver(new UserInfo()); // the user centre's logout
		ListView questions = (ListView) main.findViewById(R.id.question_listview);
		assertEquals(View.VISIBLE, questions.getVisibility());
		// ListView.getCount returns the count the list last recorded, which can lag its adapter
		// until the list is told of a change, so equality shows it was told.
		assertEquals(questions.getAdapter().getCount(), questions.getCount()); // before the next layout
	}
}
