package com.ngc.corelib.env;

import android.app.Application;

import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base Application: sets up what the code reads without a Context, the shared preferences and the
 * image loader.
 */
public class NGCApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferencesAccess.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

}
