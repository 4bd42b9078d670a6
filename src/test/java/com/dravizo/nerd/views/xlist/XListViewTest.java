package com.dravizo.nerd.views.xlist;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dravizo.nerd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	/** A finger put down at y=0, moved down by dy, lifted. */
	private void pull(float dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, dy, 0));
	}

	@Test
	public void pullPastHeaderRefreshesUntilStopped() {
		list.setPullRefreshEnable(true);
		pull(60); // shows less than the header's height
		assertEquals("", calls.toString());
		pull(400);
		pull(400); // still refreshing: no second call
		assertEquals("refresh ", calls.toString());
		list.stopRefresh();
		pull(400);
		assertEquals("refresh refresh ", calls.toString());

		list.stopRefresh();
		list.setPullRefreshEnable(false);
		pull(400);
		assertEquals("refresh refresh ", calls.toString());
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabled() {
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals("", calls.toString());
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals("more ", calls.toString());
		list.stopLoadMore();
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals("more more ", calls.toString());
	}

}
