/*
 * Serializable payload holding the extract and questionnaireId strings. AuthLoginRequest has
 * fields with the same names, so a caller can pass these values on to a login request.
 */
package com.dravizo.need.bean;

import java.io.Serializable;

public class QuestionSaveResultData implements Serializable{
	private static final long serialVersionUID = 409266033629458776L;
	private String extract;
	private String questionnaireId;
	public void setExtract(String extract){
		this.extract = extract;
	}
	public String getExtract(){
		return extract;
	}
	public void setQuestionnaireId(String questionnaireId){
		this.questionnaireId = questionnaireId;
	}
	public String getQuestionnaireId(){
		return questionnaireId;
	}
}
