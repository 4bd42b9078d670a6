/*
 * Registration response; the RegistResultData payload sits in data beside the BaseResult fields
 * and is null until set.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class RegistResult extends BaseResult{
	private static final long serialVersionUID = -7870355141975443378L;
	private RegistResultData data;

	public RegistResultData getData() {
		return data;
	}

	public void setData(RegistResultData data) {
		this.data = data;
	}
}
