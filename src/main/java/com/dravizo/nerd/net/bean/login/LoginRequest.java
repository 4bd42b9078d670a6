/*
 * Holds the login fields (user name, password, and a questionnaireId and extract pair with the
 * same names SubmitQuestionsResultData returns) and extends BaseRequest directly rather than
 * CustomerIdRequest.
 */
package com.dravizo.nerd.net.bean.login;

import com.dravizo.nerd.http.bean.BaseRequest;

public class LoginRequest extends BaseRequest {

	private String username;
	private String password;
	private String questionnaireId;
	private String extract;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}

}
