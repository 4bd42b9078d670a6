package com.dravizo.nerd.views.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dravizo.nerd.views.i.IOnScrollLisenter;
import com.dravizo.nerd.views.i.IScrollView;

/**
 * A ScrollView that reports when it has scrolled past a given height (the up arrow shows) and
 * back above it (the up arrow hides).
 */
public class UpableScrollView extends ScrollView implements IScrollView {

	private int upabelScrollY = Integer.MAX_VALUE;

	private boolean isUpShown = false;

	private IOnScrollLisenter mOnScrollLisenter;

	public UpableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The scroll position beyond which the up arrow shows. */
	public void setUpabelScrollY(int y) {
		upabelScrollY = y;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		boolean show = t > upabelScrollY;
		if (show != isUpShown) {
			isUpShown = show;
			if (mOnScrollLisenter != null) {
				if (show) {
					mOnScrollLisenter.onUpArrowShow();
				} else {
					mOnScrollLisenter.onUpArrowHide();
				}
			}
		}
	}

	@Override
	public void scrollToTop() {
		smoothScrollTo(0, 0);
	}

	@Override
	public void setOnScrollLisenter(IOnScrollLisenter lisenter) {
		mOnScrollLisenter = lisenter;
	}
}
