/*
 * Sends every touch event that reaches dispatchTouchEvent through a gesture detector backed by
 * this layout's own NeedGestureListener before normal dispatch to the children. The detector's
 * verdict is stored so that onTouchEvent can return it.
 */
package com.dravizo.need.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dravizo.need.listener.NeedGestureListener;

public class NeedRelativiLayout extends RelativeLayout {
	private GestureDetector detector;
	private NeedGestureListener gestureListener;
	/**
	 * This holds the detector result for the most recent event passed to dispatchTouchEvent. It
	 * only matches the event onTouchEvent sees because dispatch sets it before calling super.
	 */
	private boolean handled;

	public NeedRelativiLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NeedRelativiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NeedRelativiLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		gestureListener = new NeedGestureListener(context);
		detector = new GestureDetector(context, gestureListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event already went to the detector in dispatchTouchEvent.
		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		handled = detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
