/*
 * Holds a phone number and a code on top of BaseRequest, set through two setters.
 */
package com.dravizo.nerd.net.bean.phone;

import com.dravizo.nerd.http.bean.BaseRequest;

public class VerityPhoneCodeRequest extends BaseRequest {

	private String phone;
	private String code;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
