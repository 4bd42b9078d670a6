/*
 * Exercises XListView's pull-to-refresh header and load-more footer. A listener appends each
 * callback's name to calls, so order and count show in one string. pull sends a down, a move and
 * an up 50 ms apart at x 10. The tests expect one callback per qualifying gesture, none while a
 * refresh or load is already running, another only after stopRefresh or stopLoadMore, and none
 * once the feature is turned off.
 */
package com.dravizo.nerd.views.xlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dravizo.nerd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Pulling the header far enough refreshes; the footer loads more; both only when enabled. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView list;
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void create() {
		list = new XListView(RuntimeEnvironment.getApplication());
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.append("refresh ");
			}

			@Override
			public void onLoadMore() {
				calls.append("more ");
			}
		});
	}

	/** A finger put down at y, moved down by dy, lifted. */
	private void pull(float y, float dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	private void pull(float dy) {
		pull(0, dy);
	}

	@Test
	public void pullPastHeaderRefreshesUntilStopped() {
		list.setPullRefreshEnable(true);
		pull(60); // shows less than the header's height
		assertEquals("", calls.toString());
		pull(400);
		pull(400); // still refreshing: no second call
		assertEquals("refresh ", calls.toString());
		// Ends the running refresh, so the next long pull triggers again.
		list.stopRefresh();
		pull(400);
		assertEquals("refresh refresh ", calls.toString());

		list.stopRefresh();
		// Stopping first means the disabled pull starts from an idle header, so a missing call
		// shows the disable worked.
		list.setPullRefreshEnable(false);
		pull(400);
		assertEquals("refresh refresh ", calls.toString());
	}

	@Test
	public void aPullStartedOnARowDoesNotOpenIt() {
		list.setPullRefreshEnable(true);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] {"row"}));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				calls.append("click ");
			}
		});
		// Attaching the list to an activity's window lays out its rows; the test takes child 1 as
		// the row.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
		ShadowLooper.idleMainLooper();
		// The gesture starts 5 pixels inside the row, so it would count as a touch on that row.
		pull(list.getChildAt(1).getTop() + 5, 400);
		// A second of looper time lets any delayed item click run, so the assertion shows none was
		// posted.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("refresh ", calls.toString());
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabled() {
		// The footer hint is clicked while load-more is still off, so no call is expected.
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals("", calls.toString());
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		// The second click comes while loading is in progress and must not call again.
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals("more ", calls.toString());
		list.stopLoadMore();
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals("more more ", calls.toString());
	}

}
