/*
 * Type list response; data holds TypeListResultData entries, null until set, alongside the
 * BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

import java.util.List;

/**
 * @Description:  获得类型
 */
public class TypeListResult extends BaseResult {

	private List<TypeListResultData> data;

	public List<TypeListResultData> getData() {
		return data;
	}

	public void setData(List<TypeListResultData> data) {
		this.data = data;
	}
}
