/*
 * Version lookup response; the VersionGetResultData payload arrives in data and is null until set.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class VersionGetResult extends BaseResult{

	private VersionGetResultData data ;

	public VersionGetResultData getData() {
		return data;
	}

	public void setData(VersionGetResultData data) {
		this.data = data;
	}
}
