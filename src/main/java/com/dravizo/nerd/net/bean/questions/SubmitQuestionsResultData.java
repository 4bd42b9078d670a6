/*
 * Result carrying a questionnaireId and an extract, the same two names that LoginRequest and
 * RegistRequest set.
 */
package com.dravizo.nerd.net.bean.questions;

import java.io.Serializable;

public class SubmitQuestionsResultData implements Serializable {

	private String questionnaireId;
	private String extract;

	public String getQuestionnaireId() {
		return questionnaireId;
	}

	public String getExtract() {
		return extract;
	}

}
