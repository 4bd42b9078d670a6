package com.dravizo.nerd.views.i;

/**
 * Events of the main article pages for the hosting screen.
 */
public interface IViewSwitchLisenter {

	/** The cover alpha changed: iAlpha 0..255, fAlpha 0..1 (1 = cover fully closed). */
	void onAlpha(int iAlpha, float fAlpha);

	/** A downward fling on a closed cover. */
	void onFlingDown();

	/** The first page request has completed. */
	void onFirstLoadSuccess();
}
