/*
 * Shows the remote about page in a WebView with JavaScript, zoom and overview-mode layout, and a
 * progress dialog while each page loads. NeedWebViewClient keeps link clicks inside the same
 * WebView and reports page start and finish through a Handler. The back key walks the WebView
 * history before it closes the activity.
 */
package com.dravizo.need.module.more;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.ngc.corelib.utils.Logger;

import java.net.URLEncoder;

public class AboutUsActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_about_01;
	}

	@Override
	protected String getTitleStr() {
		return "关于我们";
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new NeedWebViewClient());
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		
		WebChromeClient wvcc = new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		};
		webView.setWebChromeClient(wvcc);
		webView.loadUrl("http://m.app.example/about.html");
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages opened inside the WebView; only on the first page does it
		// fall through to closing the activity.
		if (canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	class NeedWebViewClient extends WebViewClient {

		private static final int START_WHAT = 0;

		private static final int FINISH_WHAT = 1;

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

		/**
		 * The Handler gets no Looper argument, so it binds to the thread that creates the client,
		 * and the dialog calls run there; any exception from showing or dismissing is only
		 * printed.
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
					break;
				}
			}
		};

		/**
		 * Every link is loaded into this same WebView and true is returned, so no other app is
		 * asked to open it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.e("URL--->"+url);
			view.loadUrl(url);
			Logger.e("URLEncoder.encode(url)--->" + URLEncoder.encode(url));
			return true;
		}
	}

}
