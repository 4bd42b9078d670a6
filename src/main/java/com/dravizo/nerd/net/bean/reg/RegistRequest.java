/*
 * Holds sign-up data on top of BaseRequest: a password, a phone, a source string, and the
 * questionnaireId and extract pair whose names match SubmitQuestionsResultData's getters.
 */
package com.dravizo.nerd.net.bean.reg;

import com.dravizo.nerd.http.bean.BaseRequest;

public class RegistRequest extends BaseRequest {

	private String password;
	private String phone;
	private String source;
	private String questionnaireId;
	private String extract;

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}

}
