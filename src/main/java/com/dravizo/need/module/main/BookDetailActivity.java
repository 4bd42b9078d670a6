package com.dravizo.need.module.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravizo.need.bean.home.HomeListResultDataElement;
import com.dravizo.need.module.BaseActivity;
import com.dravizo.need.views.ShareDialog;
import com.dravizo.nerd.R;

/**
 * 书籍详情：在 WebView 中打开 loadUrl 的 H5 页面，标题栏右侧可分享。
 */
public class BookDetailActivity extends BaseActivity {

	private WebView webView;
	private String loadUrl;
	private HomeListResultDataElement element;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_book_detail;
	}

	@Override
	protected String getTitleStr() {
		return "书籍详情";
	}

	@Override
	protected void initData() {
		super.initData();
		loadUrl = getIntent().getStringExtra("loadUrl");
		element = (HomeListResultDataElement) getIntent().getSerializableExtra("HomeListResultDataElement");
	}

	@Override
	protected void initViwes() {
		setMenuRes(R.drawable.back_white);
		setRight01ClickListener(R.drawable.share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ShareDialog(BookDetailActivity.this).show(getSupportFragmentManager(), "SHARE");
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

	private String getShareTitle() {
		if (element != null && element.getItemName() != null) {
			return "《" + element.getItemName() + "》";
		}
		return "Nerd推荐的好书";
	}

	private String getShareDescription() {
		if (element != null && element.getBrief() != null) {
			return element.getBrief();
		}
		return "";
	}

	public void sendToWX(boolean timeline) {
		NeedShare.sendToWX(this, getShareTitle(), getShareDescription(), loadUrl, timeline);
	}

	public void shareToSina() {
		NeedShare.shareToSina(this, getShareTitle() + " " + loadUrl);
	}

	public void share2Yinxiang() {
		NeedShare.share2Yinxiang(this, getShareTitle(), getShareDescription() + "\n" + loadUrl);
	}

	public void sendMail() {
		NeedShare.sendMail(this, getShareTitle(), getShareDescription() + "\n" + loadUrl);
	}
}
