/*
 * Builds the universal-image-loader display options for lists and icons; each variant caches in
 * memory and on disk, follows EXIF orientation and decodes to RGB_565, two bytes per pixel without
 * alpha.
 */
package com.ngc.corelib.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 图片加载配置 (universal-image-loader): list covers, list images that are blanked while
 * reloading, and round icons with a given placeholder.
 */
public class Options {

	/** Corner radius that makes a square icon round. */
	private static final int ROUND_RADIUS = 1000;

	/**
	 * Large images are subsampled by an integer factor and shown unchanged.
	 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * Blanks the view before each load so a recycled row does not show the previous image, and
	 * scales to exactly the view's size.
	 */
	public static DisplayImageOptions getListOptions02() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * The given drawable covers loading, an empty URI and a failed load alike.
	 */
	public static DisplayImageOptions getIconRoundOptions0(int drawable) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawable)
				.showImageForEmptyUri(drawable)
				.showImageOnFail(drawable)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(ROUND_RADIUS))
				.build();
	}

}
