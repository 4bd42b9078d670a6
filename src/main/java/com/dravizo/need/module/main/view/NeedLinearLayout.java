/*
 * A LinearLayout subclass that adds no behavior; its three constructors pass code-built,
 * XML-inflated and styled creation straight to LinearLayout.
 */
package com.dravizo.need.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NeedLinearLayout extends LinearLayout {

	public NeedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NeedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NeedLinearLayout(Context context) {
		super(context);
	}
	
}
