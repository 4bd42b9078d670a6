package com.dravizo.nerd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText drawn with a line under its text. When a height object is set (the view beside
 * it), the line lies level with that view's bottom edge.
 */
public class UnderLineEditText extends EditText {

	private final Paint mLinePaint = new Paint();

	private View mHeightObject;

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(Color.GRAY);
		mLinePaint.setStrokeWidth(2F);
	}

	public void setHeightObject(View heightObject) {
		mHeightObject = heightObject;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() - 1;
		if (mHeightObject != null && mHeightObject.getHeight() > 0) {
			y = Math.min(y, mHeightObject.getBottom() - getTop() - 1);
		}
		canvas.drawLine(getScrollX(), y + getScrollY(), getScrollX() + getWidth(), y + getScrollY(), mLinePaint);
	}
}
