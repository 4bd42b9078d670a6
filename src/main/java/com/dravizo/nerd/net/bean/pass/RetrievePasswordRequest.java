/*
 * Holds a password and a phone number on top of BaseRequest; unlike ModifyPasswordRequest it has
 * no new password field.
 */
package com.dravizo.nerd.net.bean.pass;

import com.dravizo.nerd.http.bean.BaseRequest;

public class RetrievePasswordRequest extends BaseRequest {

	private String password;
	private String phone;

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
