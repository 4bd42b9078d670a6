/*
 * Question list response whose data is a list of QuestionListResultData entries, null until set.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

import java.util.List;

public class QuestionListResult extends BaseResult {
	private List<QuestionListResultData> data;

	public List<QuestionListResultData> getData() {
		return data;
	}

	public void setData(List<QuestionListResultData> data) {
		this.data = data;
	}

}
