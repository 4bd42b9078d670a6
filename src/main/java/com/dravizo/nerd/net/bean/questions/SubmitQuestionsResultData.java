package com.dravizo.nerd.net.bean.questions;

import java.io.Serializable;

public class SubmitQuestionsResultData implements Serializable {

	private String questionnaireId;
	private String extract;

	public String getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public String getExtract() {
		return extract;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}

}
