/*
 * Opens the category grid from the drawer, picks a category and then a sub-category, and checks
 * that the search screen it opens is prefilled with that name.
 */
package com.dravizo.need;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.need.module.main.ClassifyActivity;
import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.main.SearchActivity;
import com.dravizo.need.module.main.SubClassifyActivity;
import com.dravizo.nerd.R;

import org.junit.Test;

/** D7: a category from the drawer, one of its sub-categories, then a search for it. */
public class ClassifyTest extends NeedTest {

	@Test
	public void categoryThenSubCategorySearches() {
		MainActivity main = home();
		menu(main, R.id.home_menu_classify_ll);
		ClassifyActivity classify = next(main, ClassifyActivity.class);
		GridView grid = (GridView) classify.findViewById(R.id.classify_gridview);
		// getView with no convertView builds tile 13, so its label can be checked before the
		// click, proving that position 13 is "小说".
		TextView tile = (TextView) grid.getAdapter().getView(13, null, grid).findViewById(R.id.item_classify_tv);
		assertEquals("小说", tile.getText().toString());
		grid.performItemClick(null, 13, 13);
		idle();

		SubClassifyActivity sub = next(classify, SubClassifyActivity.class);
		ListView list = (ListView) sub.findViewById(R.id.classify_sub_gridview);
		assertEquals(3, list.getCount()); // 科幻, 推理, 文学
		// Position 1 is the second of the three entries, "推理", which becomes the search text.
		list.performItemClick(null, 1, 1);
		SearchActivity search = next(sub, SearchActivity.class);
		assertEquals("推理", search.<EditText>findViewById(R.id.home_need_tv).getText().toString());
	}
}
