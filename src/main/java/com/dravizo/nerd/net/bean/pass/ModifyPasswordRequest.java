/*
 * Holds the old password, the new one and a phone number on top of BaseRequest, each set through
 * its own setter.
 */
package com.dravizo.nerd.net.bean.pass;

import com.dravizo.nerd.http.bean.BaseRequest;

public class ModifyPasswordRequest extends BaseRequest {

	private String password;
	private String newpassword;
	private String phone;

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
