/*
 * Response listing collected articles; data holds the list as it was set, and is null if it never
 * was.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

import java.util.List;

public class CollectArticleListResult extends BaseResult {
	private static final long serialVersionUID = 206861370939668361L;

	private List<CollectArticleListData> data;

	public List<CollectArticleListData> getData() {
		return data;
	}

	public void setData(List<CollectArticleListData> data) {
		this.data = data;
	}
}
