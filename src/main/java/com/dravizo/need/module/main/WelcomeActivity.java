/*
 * Splash screen held in portrait for 3000 ms, after which it opens MainActivity with FROM set to
 * WELCOME and finishes itself.
 */
package com.dravizo.need.module.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.dravizo.nerd.R;

public class WelcomeActivity extends Activity {
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏显示
		setContentView(R.layout.activity_welcome);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Class<?> mClass = MainActivity.class;
				if (mClass != null) {
				  Intent intent = new Intent(WelcomeActivity.this, mClass);
				  intent.putExtra("FROM", "WELCOME");
				  startActivity(intent);
				  finish();
				}
			}
		}, 3000);
	}
	
	/**
	 * Back is ignored, so the splash cannot be closed before the delay ends.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops a destroyed splash from launching MainActivity
		// later.
		handler.removeCallbacksAndMessages(null);
	}
	

}
