package com.dravizo.nerd.views.i;

import android.view.View;

public interface IViewStateLisenter {

	/**
	 * typeId 0 is the cover state, 1 the scroll state (see CoverScrollView's constants).
	 */
	void onStateChanged(View view, int typeId, int oldState, int newState);
}
