package com.dravizo.need.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dravizo.need.listener.NeedGestureListener;

/**
 * Feeds one shared gesture listener from touch dispatch; the view's own touch handling returns what
 * the detector made of that same event.
 */
public class NeedImageView extends ImageView {
	private GestureDetector detector;
	private NeedGestureListener gestureListener;
	private boolean handled;

	public NeedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NeedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NeedImageView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Runs from every constructor, so the detector exists before any touch event can arrive.
	 */
	private void init(Context context) {
		gestureListener = new NeedGestureListener(context);
		detector = new GestureDetector(context, gestureListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector already saw this event in dispatchTouchEvent. Its result decides whether this
		// view receives the rest of the gesture.
		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		handled = detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
