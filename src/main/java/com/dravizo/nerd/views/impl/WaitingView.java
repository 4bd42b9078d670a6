package com.dravizo.nerd.views.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.views.i.IWaitingView;

/**
 * The loading image: start shows it, stop leaves it shown, hide removes it from the layout and
 * recycle also drops its image.
 */
public class WaitingView extends ImageView implements IWaitingView {

	public WaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void start() {
		if (getDrawable() == null) {
			setImageResource(R.drawable.waiting_img);
		}
		setVisibility(View.VISIBLE);
	}

	@Override
	public void stop() {
	}

	@Override
	public void hide() {
		stop();
		setVisibility(View.GONE);
	}

	@Override
	public void recycle() {
		hide();
		setImageDrawable(null);
	}
}
