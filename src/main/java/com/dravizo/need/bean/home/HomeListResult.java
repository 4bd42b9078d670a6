/*
 * Home or search response made of the base result fields plus one data payload that holds the
 * element list.
 */
package com.dravizo.need.bean.home;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * 首页推荐 / 搜索的结果
 */
public class HomeListResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private HomeListResultData data;

	public HomeListResultData getData() {
		return data;
	}
}
