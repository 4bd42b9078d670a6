package com.dravizo.nerd.module.abs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.ActivitysManager;

/**
 * Base of the nerd screens: onCreate sets the layout of getLayoutResID() (without its need_part),
 * then runs initData() and initViews(), in that order. Every screen is known to ActivitysManager while it lives.
 */
public abstract class BaseActivity extends FragmentActivity {

	/** Extra holding the URL a linked screen was opened with (see linkToActivity). */
	public static final String EXTRA_LINK_URL = "link_url";

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivitysManager.addActivity(this);
		setContentView(getLayoutResID());
		// a layout shared with the need tree keeps need's own views in need_part: not on this screen
		View needPart = findViewById(R.id.need_part);
		if (needPart != null) {
			((ViewGroup) needPart.getParent()).removeView(needPart);
		}
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		ActivitysManager.removeActivity(this);
		super.onDestroy();
	}

	protected abstract int getLayoutResID();

	/** Reads what initViews needs (extras); runs before initViews. */
	protected void initData() {
	}

	protected abstract void initViews();

	public void showProgressDialog(String msg) {
		if (isFinishing()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(msg);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		View v = focus != null ? focus : getWindow().getDecorView();
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void showKeyBoard(TextView view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * The close view shows while the field has text and empties it when clicked; the button is
	 * enabled only while the field has text.
	 */
	protected void setCloseAction(final EditText editText, final View closeView, final Button button) {
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean hasText = s.length() > 0;
				closeView.setVisibility(hasText ? View.VISIBLE : View.GONE);
				if (button != null) {
					button.setEnabled(hasText);
				}
			}
		};
		editText.addTextChangedListener(watcher);
		watcher.afterTextChanged(editText.getText());
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
	}

	protected void setCloseAction(EditText editText, View closeView) {
		setCloseAction(editText, closeView, null);
	}

	/**
	 * Opens clazz (a LinkedActivity) on url; the screen reads its parameters from the URL's query.
	 */
	public void linkToActivity(String url, Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra(EXTRA_LINK_URL, url);
		startActivity(intent);
	}
}
