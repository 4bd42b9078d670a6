/*
 * Response to a question save; data holds a QuestionSaveResultData carrying the extract and the
 * questionnaire ID.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class QuestionSaveResult extends BaseResult {
	private static final long serialVersionUID = -4117600747522073509L;
	private QuestionSaveResultData data;
	public void setData(QuestionSaveResultData data){
		this.data = data;
	}
	public QuestionSaveResultData getData(){
		return data;
	}
}
