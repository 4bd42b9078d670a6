/*
 * Accepts every touch down, then on a fling calls the host Activity's onBackPressed when the move
 * is far enough, rightward and mostly horizontal.
 */
package com.dravizo.need.listener;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ngc.corelib.utils.DisplayUtils;

/**
 * BaseActivity 和 need 自定义控件（NeedImageView、NeedRelativiLayout）的手势：从左向右横划足够远即返回。
 */
public class NeedGestureListener extends GestureDetector.SimpleOnGestureListener {

	private Context context;

	public NeedGestureListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A context that is not an Activity has no back action, and either fling event may be
		// null.
		if (e1 == null || e2 == null || !(context instanceof Activity)) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = Math.abs(e2.getY() - e1.getY());
		// Example: where 100 dip is 200 px, a move of 250 px right with 60 px of vertical drift
		// passes, because 250 > 200 and 250 > 120. Leftward moves give a negative dx and never
		// pass.
		if (dx > DisplayUtils.dip2px(context, 100) && dx > dy * 2) {
			((Activity) context).onBackPressed();
			return true;
		}
		return false;
	}
}
