/*
 * Response wrapper whose getData returns the MainListResultData field typed; it is null until
 * setData is called.
 */
package com.dravizo.nerd.net.bean.mainlist;

import com.dravizo.nerd.http.bean.BaseResult;

public class MainListResult extends BaseResult{
	private MainListResultData data;

	@Override
	public MainListResultData getData() {
		return data;
	}

	public void setData(MainListResultData data) {
		this.data = data;
	}
}
