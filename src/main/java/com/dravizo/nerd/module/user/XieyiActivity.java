/*
 * Shows a web page inside the app: the URL comes from the "loadUrl" extra, passes through
 * HttpUtil.redirect and loads in a WebView with JavaScript, zoom and overview layout enabled.
 * NeedWebViewClient keeps every link in the same WebView and shows a progress dialog while each
 * page loads. Back steps through the WebView history first and leaves the activity only when that
 * history is empty.
 */
package com.dravizo.nerd.module.user;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpUtil;
import com.dravizo.nerd.module.abs.BaseActivity;

public class XieyiActivity extends BaseActivity {

	private WebView xieyiDetailWv;
	private String loadUrl, title;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_xieyi;
	}

	@Override
	protected void initData() {
		super.initData();
		loadUrl = getIntent().getStringExtra("loadUrl");
		title = getIntent().getStringExtra("TITLE");
	}

	@Override
	protected void initViews() {
		xieyiDetailWv = (WebView) findViewById(R.id.xieyi_detail_wv);
		xieyiDetailWv.getSettings().setJavaScriptEnabled(true);

		xieyiDetailWv.setWebViewClient(new NeedWebViewClient());

		xieyiDetailWv.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 设置可以支持缩放
		xieyiDetailWv.getSettings().setUseWideViewPort(true); // 支持内容重新布局
		// Together with the wide viewport, this starts each page zoomed out to fit the screen
		// width.
		xieyiDetailWv.getSettings().setLoadWithOverviewMode(true);
		xieyiDetailWv.getSettings().setSupportZoom(true); // 设置支持缩放

		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		};
		xieyiDetailWv.setWebChromeClient(wvcc);
		xieyiDetailWv.loadUrl(HttpUtil.redirect(loadUrl));
	}

	@Override
	public void onBackPressed() {
		// Each back press goes one page back in the WebView; once its history is empty, the
		// default back behavior closes the activity.
		if (canGoBack()) {
			xieyiDetailWv.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public boolean canGoBack() {
		return xieyiDetailWv.canGoBack();
	}

	class NeedWebViewClient extends WebViewClient {
		private static final int START_WHAT = 0;
		private static final int FINISH_WHAT = 1;

		/**
		 * Moves page start and finish onto the progress dialog through messages; the no-argument
		 * Handler binds to the looper of the thread that creates the client, which here is the UI
		 * thread running initViews. Exceptions from showing or dismissing the dialog are caught
		 * and printed, so a dialog failure does not stop page loading.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case START_WHAT:
					try {
						showProgressDialog("正在加载~");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case FINISH_WHAT:
					try {
						dismissProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			handler.sendEmptyMessage(START_WHAT);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			handler.sendEmptyMessage(FINISH_WHAT);
			super.onPageFinished(view, url);
		}

		/** 当链接跳转时不用系统的浏览器打开,而在本应用中打开 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the link here stops the WebView from passing it on; the
			// page then enters this view's history, which onBackPressed walks back through.
			view.loadUrl(url);
			return true;
		}
	}
}
