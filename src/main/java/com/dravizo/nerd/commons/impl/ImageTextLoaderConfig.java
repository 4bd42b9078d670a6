package com.dravizo.nerd.commons.impl;

import android.content.Context;

/**
 * Settings of an ImageTextLoader, chained: createConfig().setContext(c).setMaxMemSize(..)...
 * Sizes are in bytes, the width in pixels.
 */
public class ImageTextLoaderConfig {

	private Context context;
	private int maxMemSize;
	private int maxDiskSize;
	private int widthPx;

	public static ImageTextLoaderConfig createConfig() {
		return new ImageTextLoaderConfig();
	}

	public ImageTextLoaderConfig setContext(Context context) {
		this.context = context;
		return this;
	}

	public ImageTextLoaderConfig setMaxMemSize(int maxMemSize) {
		this.maxMemSize = maxMemSize;
		return this;
	}

	public ImageTextLoaderConfig setMaxDiskSize(int maxDiskSize) {
		this.maxDiskSize = maxDiskSize;
		return this;
	}

	public ImageTextLoaderConfig setWidthPx(int widthPx) {
		this.widthPx = widthPx;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public int getMaxMemSize() {
		return maxMemSize;
	}

	public int getMaxDiskSize() {
		return maxDiskSize;
	}

	public int getWidthPx() {
		return widthPx;
	}
}
