package com.dravizo.nerd.net.bean.pass;

import com.dravizo.nerd.http.bean.BaseRequest;

public class ModifyPasswordRequest extends BaseRequest {

	private String password;
	private String newpassword;
	private String phone;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNewpassword() {
		return newpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
