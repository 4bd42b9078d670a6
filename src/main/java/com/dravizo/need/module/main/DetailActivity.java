/*
 * Base of the book and article detail screens. initData reads the page link from the loadUrl
 * extra, and initViwes loads it in a WebView with JavaScript enabled and adds a share button. The
 * four public share methods pass the subclass's title and text, together with the link, to
 * NeedShare.
 */
package com.dravizo.need.module.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.views.ShareDialog;
import com.dravizo.nerd.R;

/**
 * 详情（书籍 BookDetailActivity、文章 InfoDetailActivity）：在 WebView 中打开 loadUrl 的 H5 页面，标题栏右侧可分享；
 * 分享框各行的动作都在这里，分享的标题和文字由子类给出。
 */
public abstract class DetailActivity extends BaseActivity {

	private WebView webView;
	/**
	 * Protected so subclasses can put the link into share text. It is read in initData, which runs
	 * before initViwes loads it.
	 */
	protected String loadUrl;

	/** 标题栏右侧打开的分享框 */
	protected abstract ShareDialog createShareDialog();

	protected abstract String getShareTitle();

	/** 微信分享的描述 */
	protected abstract String getShareDescription();

	/** 印象笔记和邮件的正文 */
	protected abstract String getShareText();

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_book_detail;
	}

	@Override
	protected void initData() {
		super.initData();
		loadUrl = getIntent().getStringExtra("loadUrl");
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		setRight01ClickListener(R.drawable.share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is created on each tap, so the subclass decides its form every
				// time.
				createShareDialog().show(getSupportFragmentManager(), "SHARE");
			}
		});
		webView = (WebView) findViewById(R.id.book_detail_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(loadUrl);
	}

	@Override
	public void onBackPressed() {
		// Back, whether pressed or from a swipe, walks the page history first and leaves the
		// screen only from the first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void sendToWX(boolean timeline) {
		NeedShare.sendToWX(this, getShareTitle(), getShareDescription(), loadUrl, timeline);
	}

	public void shareToSina() {
		NeedShare.shareToSina(this, getShareTitle() + " " + loadUrl);
	}

	public void share2Yinxiang() {
		NeedShare.share2Yinxiang(this, getShareTitle(), getShareText());
	}

	public void sendMail() {
		NeedShare.sendMail(this, getShareTitle(), getShareText());
	}
}
