package com.dravizo.nerd.views.i;

/**
 * A loading indicator: start shows and animates it, stop halts the animation, hide takes it off
 * screen and recycle also releases it for good.
 */
public interface IWaitingView {

	void start();

	void stop();

	void hide();

	void recycle();
}
