package com.dravizo.nerd.views.i;

/**
 * Callbacks for when an up arrow should appear or disappear, as UpableScrollView fires them on
 * crossing its threshold.
 */
public interface IOnScrollLisenter {

	void onUpArrowShow();

	void onUpArrowHide();
}
