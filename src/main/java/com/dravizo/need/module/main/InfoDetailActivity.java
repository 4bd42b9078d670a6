/*
 * Article detail screen. Its share title comes from the shareTitle intent extra, its share text is
 * the page link itself, and its WeChat description is empty.
 */
package com.dravizo.need.module.main;

import com.dravizo.need.views.ShareDialog;

/**
 * 文章详情：分享文章标题和链接（分享框里可复制链接）。
 */
public class InfoDetailActivity extends DetailActivity {

	private String shareTitle;

	@Override
	protected String getTitleStr() {
		return "文章详情";
	}

	@Override
	protected void initData() {
		super.initData();
		shareTitle = getIntent().getStringExtra("shareTitle");
	}

	@Override
	protected ShareDialog createShareDialog() {
		return new ShareDialog(loadUrl);
	}

	@Override
	protected String getShareTitle() {
		return shareTitle;
	}

	@Override
	protected String getShareDescription() {
		return "";
	}

	@Override
	protected String getShareText() {
		return loadUrl;
	}
}
