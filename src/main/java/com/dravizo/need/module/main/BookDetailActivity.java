/*
 * Book detail screen that reads the book element from the intent in initData and builds its share
 * strings from it, falling back when the element or a field is missing.
 */
package com.dravizo.need.module.main;

import com.dravizo.need.bean.home.HomeListResultDataElement;
import com.dravizo.need.views.ShareDialog;

/**
 * 书籍详情：分享书名和简介（分享框里有下载行）。
 */
public class BookDetailActivity extends DetailActivity {

	private HomeListResultDataElement element;

	@Override
	protected String getTitleStr() {
		return "书籍详情";
	}

	@Override
	protected void initData() {
		super.initData();
		element = (HomeListResultDataElement) getIntent().getSerializableExtra("HomeListResultDataElement");
	}

	@Override
	protected ShareDialog createShareDialog() {
		return new ShareDialog(this);
	}

	@Override
	protected String getShareTitle() {
		if (element != null && element.getItemName() != null) {
			// Example: item name X gives the title 《X》; a null element or name gives the fixed
			// fallback title.
			return "《" + element.getItemName() + "》";
		}
		return "Nerd推荐的好书";
	}

	@Override
	protected String getShareDescription() {
		if (element != null && element.getBrief() != null) {
			return element.getBrief();
		}
		return "";
	}

	@Override
	protected String getShareText() {
		// Brief and page link on two lines; with no brief the text starts with a newline.
		return getShareDescription() + "\n" + loadUrl;
	}
}
