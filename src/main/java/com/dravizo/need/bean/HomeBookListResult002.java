/*
 * Same shape as HomeBookListResult, with a HomeBookListResultData payload in data, but declared as
 * a separate class of its own.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class HomeBookListResult002 extends BaseResult {
	private static final long serialVersionUID = -8911809748537259817L;
	private HomeBookListResultData data;

	public HomeBookListResultData getData() {
		return data;
	}

	public void setData(HomeBookListResultData data) {
		this.data = data;
	}
}
