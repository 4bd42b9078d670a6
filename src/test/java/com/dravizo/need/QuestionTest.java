/*
 * Walks the home questionnaire, looking up each answer view by a resource name built from its
 * question and answer numbers. One case answers all ten in turn and checks that both saved
 * preference entries are non-empty and the sign-in card replaces the question list. The other
 * repeats an answer on question 3 and checks that it is refused.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dravizo.need.module.main.MainActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.SharedPreferencesAccess;

import org.junit.Test;

/** D2: the ten home questions, one after another, saved on the server. */
public class QuestionTest extends NeedTest {

	private static int id(int question, int answer) {
		// %02d pads both numbers, so question 3, answer 2 is the id named question_03_answer_02;
		// getIdentifier gives 0 when no such id exists.
		String name = String.format("question_%02d_answer_%02d", question, answer);
		return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				"com.dravizo.nerd");
	}

	@Test
	public void answeringTenQuestionsSavesThemAndAsksToSignIn() {
		MainActivity main = home();
		pull(main.findViewById(R.id.question_listview), 400); // shows question 1
		for (int q = 1; q <= 10; q++) {
			click(main, id(q, q == 3 ? 2 : 1)); // question 3 must differ from question 2
			if (q < 10) {
				// findViewById returns null until the next question has been added, so a non-null
				// answer view shows the list moved on.
				assertTrue("question " + (q + 1) + " shown", main.findViewById(id(q + 1, 1)) != null);
			}
		}
		String questionnaire = SharedPreferencesAccess.getInstance().getString("question_data", "");
		assertFalse(questionnaire.isEmpty());
		assertFalse(SharedPreferencesAccess.getInstance().getString("question_extract", "").isEmpty());
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_regist_card).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.question_listview).getVisibility());
	}

	@Test
	public void sameBrandTwiceIsRefused() {
		MainActivity main = home();
		pull(main.findViewById(R.id.question_listview), 400);
		click(main, id(1, 1));
		click(main, id(2, 1));
		click(main, id(3, 1));
		assertEquals("怎么两次选的都一样......", toast());
		assertTrue(main.findViewById(id(4, 1)) == null);
	}
}
