/*
 * Shows a web page in a WebView, loading the "loadUrl" extra after it passes through
 * HttpUtil.redirect and using the "TITLE" extra as the screen title. Links open inside the same
 * WebView, and the back key walks its history before leaving the activity. NeedWebViewClient turns
 * page start and finish events into Handler messages that show and dismiss a loading dialog.
 */
package com.dravizo.need.module.user;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.need.module.BaseActivity;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpUtil;

public class XieyiActivity extends BaseActivity {

	private WebView bookDetailWv;
	private String loadUrl;
	private String title;
	@Override
	protected String getTitleStr() {
		// Returns null when the "TITLE" extra was not supplied.
		return title;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_book_detail;
	}

	@Override
	protected void initData() {
		super.initData();
		loadUrl = getIntent().getStringExtra("loadUrl");
		title = getIntent().getStringExtra("TITLE");
	}
	
	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_arrow);
		bookDetailWv = (WebView) findViewById(R.id.book_detail_wv);
		bookDetailWv.getSettings().setJavaScriptEnabled(true);
		bookDetailWv.setWebViewClient(new NeedWebViewClient());
		bookDetailWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		bookDetailWv.getSettings().setUseWideViewPort(true);
		bookDetailWv.getSettings().setLoadWithOverviewMode(true);
		bookDetailWv.getSettings().setSupportZoom(true);
		WebChromeClient wvcc = new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		};
		bookDetailWv.setWebChromeClient(wvcc);
		bookDetailWv.loadUrl(HttpUtil.redirect(loadUrl));
	}
	
	@Override
	public void onBackPressed() {
		// The first presses step back through pages visited inside the WebView; only when no
		// history is left does the activity close.
		if(canGoBack()){
			bookDetailWv.goBack();
		}else{
			super.onBackPressed();
		}
	}
	
	public boolean canGoBack(){
		return bookDetailWv.canGoBack();
	}

	class NeedWebViewClient extends WebViewClient {
		private static final int FINISH_WHAT = 1;
		private static final int START_WHAT = 0;

		/**
		 * Created with no Looper argument, so it binds to the thread that builds the client; here
		 * that is the thread running initViwes. Exceptions from the dialog calls are printed and
		 * swallowed so a page event cannot crash the screen.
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

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
