package com.dravizo.need.module.main.bean;

/**
 * 首页问卷的一项：questionID 0 为开头的说明，1-10 为十道题（也是列表的 view type）。
 */
public class HomeQuestionItem {

	private int questionID;

	public int getQuestionID() {
		return questionID;
	}

	public void setQuestionID(int questionID) {
		this.questionID = questionID;
	}
}
