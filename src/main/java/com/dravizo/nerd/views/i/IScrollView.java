package com.dravizo.nerd.views.i;

/**
 * A scrolling view that can go back to its top and tells when the up arrow should show.
 */
public interface IScrollView {

	void scrollToTop();

	void setOnScrollLisenter(IOnScrollLisenter lisenter);
}
