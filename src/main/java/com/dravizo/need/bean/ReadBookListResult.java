/*
 * Reading record list response; data holds the ReadBookListData entries as set, and is null when
 * the list was never set.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

import java.util.List;

/**
 * @Description: 获取书籍阅读详情
 */
public class ReadBookListResult extends BaseResult {
	private static final long serialVersionUID = 8883761479390183274L;
	private List<ReadBookListData> data;

	public List<ReadBookListData> getData() {
		return data;
	}

	public void setData(List<ReadBookListData> data) {
		this.data = data;
	}
}
