/*
 * Home article list response; data holds one HomeArticleListResultData object, null until set,
 * alongside the BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description:  获取今日头条
 */
public class HomeArticleListResult extends BaseResult {
	private static final long serialVersionUID = -8911809748537259817L;
	private HomeArticleListResultData data;

	public HomeArticleListResultData getData() {
		return data;
	}

	public void setData(HomeArticleListResultData data) {
		this.data = data;
	}
}
