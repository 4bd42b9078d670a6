package com.dravizo.nerd.module.abs;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Base of the sign-in and registration screens. Views are placed by fractions of the screen
 * (translation from the top left corner). A screen is opened through goActivity, whose intent
 * carries canBack and the subject (1 register, 2 reset password, 4 questionnaire before login)
 * and passes on the questionnaire result (questionnaireId, extract) that came with this screen.
 */
public abstract class LoginRegActivity extends BaseActivity {

	private static final String EXTRA_CAN_BACK = "canBack";
	private static final String EXTRA_SUBJECT = "subject";

	protected float getViewScreenTop(float scaleTop) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels * scaleTop;
	}

	protected float getViewScreenLeft(float scaleLeft) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels * scaleLeft;
	}

	/** A negative fraction (-1) leaves that axis as it is. */
	protected View positionViewScreen(View v, float scaleTop, float scaleLeft) {
		if (v != null) {
			if (scaleTop >= 0) {
				v.setTranslationY(getViewScreenTop(scaleTop));
			}
			if (scaleLeft >= 0) {
				v.setTranslationX(getViewScreenLeft(scaleLeft));
			}
		}
		return v;
	}

	protected View positionViewScreen(int id, float scaleTop, float scaleLeft) {
		return positionViewScreen(findViewById(id), scaleTop, scaleLeft);
	}

	protected int getSubject() {
		return getIntent().getIntExtra(EXTRA_SUBJECT, 0);
	}

	/** Whether this screen may go back to the one that opened it. */
	protected boolean canBack() {
		return getIntent().getBooleanExtra(EXTRA_CAN_BACK, false);
	}

	protected Intent getGoIntent(Class clazz, boolean canBack, boolean isAnimation, int subject) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra(EXTRA_CAN_BACK, canBack);
		intent.putExtra(EXTRA_SUBJECT, subject);
		Intent from = getIntent();
		if (from.hasExtra("questionnaireId")) {
			intent.putExtra("questionnaireId", from.getStringExtra("questionnaireId"));
		}
		if (from.hasExtra("extract")) {
			intent.putExtra("extract", from.getStringExtra("extract"));
		}
		return intent;
	}

	/**
	 * Starts intent; when the new screen cannot come back here, this one is finished.
	 */
	protected void goActivity(Intent intent, boolean canBack, boolean isAnimation) {
		startActivity(intent);
		if (isAnimation) {
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			overridePendingTransition(0, 0);
		}
		if (!canBack) {
			finish();
		}
	}

	protected void goActivity(Class clazz, boolean canBack, boolean isAnimation, int subject) {
		goActivity(getGoIntent(clazz, canBack, isAnimation, subject), canBack, isAnimation);
	}

	protected void goActivity(Class clazz, boolean canBack, boolean isAnimation) {
		goActivity(clazz, canBack, isAnimation, getSubject());
	}
}
