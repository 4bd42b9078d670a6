/*
 * A ViewPager that neither intercepts nor handles touches while its adapter, which must be a
 * ViewPagerWrapper, reports the current cover as open. Returning false from both methods leaves
 * the gesture to the page's own views. With no adapter, it behaves as a plain ViewPager.
 */
package com.dravizo.nerd.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dravizo.nerd.views.adapter.ViewPagerWrapper;

public class CoverViewPager extends ViewPager {

	public CoverViewPager(Context context) {
		super(context);
	}

	public CoverViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ViewPagerWrapper adpter = (ViewPagerWrapper) getAdapter();
		if (adpter != null) {
			return adpter.isCurCoverOpen() ? false : super.onInterceptTouchEvent(ev );
		} else {
			return super.onInterceptTouchEvent(ev );
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		ViewPagerWrapper adpter = (ViewPagerWrapper) getAdapter();
		if (adpter != null) {
			return adpter.isCurCoverOpen() ? false : super.onTouchEvent(ev );
		} else {
			return super.onTouchEvent(ev );
		}
	}
}
