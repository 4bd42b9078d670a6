package com.dravizo.need.module.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.views.ShareDialog;
import com.dravizo.nerd.R;

/**
 * 文章详情：在 WebView 中打开 loadUrl 的 H5 页面，标题栏右侧可分享（分享框里可复制链接）。
 */
public class InfoDetailActivity extends BaseActivity {

	private WebView webView;
	private String loadUrl;
	private String shareTitle;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_book_detail;
	}

	@Override
	protected String getTitleStr() {
		return "文章详情";
	}

	@Override
	protected void initData() {
		super.initData();
		loadUrl = getIntent().getStringExtra("loadUrl");
		shareTitle = getIntent().getStringExtra("shareTitle");
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		setRight01ClickListener(R.drawable.share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ShareDialog(loadUrl).show(getSupportFragmentManager(), "SHARE");
			}
		});
		webView = (WebView) findViewById(R.id.book_detail_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(loadUrl);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void sendToWX(boolean timeline) {
		NeedShare.sendToWX(this, shareTitle, "", loadUrl, timeline);
	}

	public void shareToSina() {
		NeedShare.shareToSina(this, shareTitle + " " + loadUrl);
	}

	public void share2Yinxiang() {
		NeedShare.share2Yinxiang(this, shareTitle, loadUrl);
	}

	public void sendMail() {
		NeedShare.sendMail(this, shareTitle, loadUrl);
	}
}
