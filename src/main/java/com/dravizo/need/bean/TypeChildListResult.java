/*
 * Child type list response; data holds TypeChildListResultData entries, null until set, next to
 * the BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

import java.util.List;

/**
 * @Description:  获得子类型
 */
public class TypeChildListResult extends BaseResult {

	private List<TypeChildListResultData> data;

	public List<TypeChildListResultData> getData() {
		return data;
	}

	public void setData(List<TypeChildListResultData> data) {
		this.data = data;
	}
}
