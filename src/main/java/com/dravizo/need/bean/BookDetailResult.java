/*
 * Book detail response: BaseResult supplies the common fields and the details arrive in data,
 * which stays null until set.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description: 获取书籍详情
 */
public class BookDetailResult extends BaseResult{
	private static final long serialVersionUID = 4815058577595400659L;
	private BookDetailResultData data;

	public BookDetailResultData getData() {
		return data;
	}

	public void setData(BookDetailResultData data) {
		this.data = data;
	}
}
