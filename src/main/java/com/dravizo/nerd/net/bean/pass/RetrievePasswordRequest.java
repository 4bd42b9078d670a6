package com.dravizo.nerd.net.bean.pass;

import com.dravizo.nerd.http.bean.BaseRequest;

public class RetrievePasswordRequest extends BaseRequest {

	private String password;
	private String phone;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
