/*
 * Base screen that builds a shared title bar over subclass content and offers title-bar buttons,
 * one reusable progress dialog, clear buttons for text fields and a right-swipe back gesture.
 * onCreate registers the screen with ActivitysManager, inflates the subclass layout into
 * need_content and runs initData before it reads the title and before initViwes, so getTitleStr
 * and initViwes can use values that initData read from the intent. onDestroy dismisses the dialog
 * and unregisters the screen. A screen that starts another with REQUEST_CHAIN closes when that
 * screen returns any result other than RESULT_CANCELED.
 */
package com.dravizo.need.module;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.utils.ActivitysManager;
import com.dravizo.need.listener.NeedGestureListener;

/**
 * 所有页面的基类：标题栏（菜单键、Right01 图片键、Right03 文字键）在上，getLayoutResID() 的内容在下。
 * 顺序：initData() → 标题 → initViwes()。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 多步流程（注册、找回密码、绑定手机、豆瓣登录……）用它启动下一步；下一步返回非 RESULT_CANCELED 的结果（RESULT_OK、豆瓣登录的 -8080）时本页也随之关闭。 */
	protected static final int REQUEST_CHAIN = 255;

	private View titleBar;
	private ImageView menuIV;
	private TextView titleTV;
	private ImageView right01IV;
	private TextView right03TV;

	/**
	 * Created on the first showProgressDialog call, reused afterwards, and dismissed in onDestroy.
	 */
	private ProgressDialog progressDialog;

	private GestureDetectorCompat gestureDetector;
	/**
	 * True by default. Passing false to setGestureDetectorEnable only stops the detector from
	 * seeing touches; normal dispatch goes on.
	 */
	private boolean gestureDetectorEnable = true;

	/**
	 * Layout that is inflated into need_content, below the title bar.
	 */
	protected abstract int getLayoutResID();

	/**
	 * A null or empty title hides the whole title bar.
	 */
	protected abstract String getTitleStr();

	/**
	 * Called last in onCreate, after the content is inflated and initData has run, so content
	 * views can be found here.
	 */
	protected abstract void initViwes();

	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		ActivitysManager.addActivity(this);
		setContentView(R.layout.activity_need_base);
		titleBar = findViewById(R.id.need_title_bar);
		menuIV = (ImageView) findViewById(R.id.need_title_menu_iv);
		titleTV = (TextView) findViewById(R.id.need_title_tv);
		right01IV = (ImageView) findViewById(R.id.need_title_right01_iv);
		right03TV = (TextView) findViewById(R.id.need_title_right03_tv);
		menuIV.setOnClickListener(this);

		// attachToRoot is true, so the subclass content is added straight into need_content.
		LayoutInflater.from(this).inflate(getLayoutResID(), (ViewGroup) findViewById(R.id.need_content), true);
		// 与 nerd 共用的布局把 nerd 自己的控件放在 nerd_part 里：本页不要
		View nerdPart = findViewById(R.id.nerd_part);
		if (nerdPart != null) {
			((ViewGroup) nerdPart.getParent()).removeView(nerdPart);
		}

		initData();

		String title = getTitleStr();
		titleTV.setText(title);
		// 没有标题的页面（登录、搜索）和自带顶栏的页面（首页、搜索的 home_menu_iv）不显示标题栏
		if (TextUtils.isEmpty(title) || findViewById(R.id.home_menu_iv) != null) {
			titleBar.setVisibility(View.GONE);
		}

		// Uses this Activity as context, so a qualifying fling calls this screen's onBackPressed.
		gestureDetector = new GestureDetectorCompat(this, new NeedGestureListener(this));

		initViwes();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super so it is not left on a window that is being
		// destroyed.
		dismissProgressDialog();
		ActivitysManager.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The menu icon finishes the screen by default. Subclasses that override onClick call
		// super to keep this, as ShelfActivity does.
		if (v.getId() == R.id.need_title_menu_iv) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: registration step A starts step B with REQUEST_CHAIN; B returns RESULT_OK, so A
		// sets RESULT_OK and finishes, and each earlier chained step closes in turn. A plain back
		// press returns RESULT_CANCELED and leaves A open.
		if (requestCode == REQUEST_CHAIN && resultCode != RESULT_CANCELED) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/* ---------- 标题栏 ---------- */

	protected void setMenuRes(int resId) {
		menuIV.setImageResource(resId);
	}

	/**
	 * Replaces the default finish-on-click listener of the menu icon.
	 */
	protected void setMenuClickListener(View.OnClickListener listener) {
		menuIV.setOnClickListener(listener);
	}

	/**
	 * Sets the icon and listener and makes the button visible; a later call replaces both.
	 */
	protected void setRight01ClickListener(int resId, View.OnClickListener listener) {
		right01IV.setImageResource(resId);
		right01IV.setOnClickListener(listener);
		right01IV.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as setRight01ClickListener, for the text button.
	 */
	protected void setRight03ClickListener(String text, View.OnClickListener listener) {
		right03TV.setText(text);
		right03TV.setOnClickListener(listener);
		right03TV.setVisibility(View.VISIBLE);
	}

	protected void dismissRight01() {
		right01IV.setVisibility(View.GONE);
	}

	protected void dismissRight03() {
		right03TV.setVisibility(View.GONE);
	}

	/* ---------- 进度框 ---------- */

	protected void showProgressDialog(String msg) {
		// Showing a dialog over a finishing window can fail, so the call is skipped.
		if (isFinishing()) {
			return;
		}
		// One dialog per screen: later calls only change the message, and show() runs only while
		// the dialog is hidden, so repeated calls never stack dialogs.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		// Does nothing when no dialog has been created or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/* ---------- 输入框的清除键 ---------- */

	protected void setCloseAction(EditText editText, View closeView) {
		// No button is enabled or disabled in this form.
		setCloseAction(editText, closeView, null);
	}

	/**
	 * 输入框有字时显示清除键（点它清空输入框），button 不为空时只在有字时可点。
	 */
	protected void setCloseAction(final EditText editText, final View closeView, final Button button) {
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides closeView and disables
				// button.
				editText.setText("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClose(s.length() > 0, closeView, button);
			}
		});
		// Sets the starting state for text already in the field, since the watcher only fires on
		// later changes.
		showClose(editText.getText().length() > 0, closeView, button);
	}

	/**
	 * Example: typing one letter shows closeView and enables button; deleting it hides closeView
	 * and disables button again.
	 */
	private void showClose(boolean hasText, View closeView, Button button) {
		closeView.setVisibility(hasText ? View.VISIBLE : View.GONE);
		if (button != null) {
			button.setEnabled(hasText);
		}
	}

	/* ---------- 右滑返回 ---------- */

	protected void setGestureDetectorEnable(boolean enable) {
		gestureDetectorEnable = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only watches: every event still goes on to super, so child views receive
		// every touch. With the flag off, no swipe can trigger back.
		if (gestureDetectorEnable) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
