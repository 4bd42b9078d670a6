/*
 * Home book list response; data holds one HomeBookListResultData object, null until set, alongside
 * the BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description:  获取书籍
 */
public class HomeBookListResult extends BaseResult {
	private static final long serialVersionUID = -8911809748537259817L;
	private HomeBookListResultData data;

	public HomeBookListResultData getData() {
		return data;
	}

	public void setData(HomeBookListResultData data) {
		this.data = data;
	}

}
