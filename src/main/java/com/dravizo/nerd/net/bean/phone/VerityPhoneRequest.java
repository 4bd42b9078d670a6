/*
 * Holds just a phone number on top of BaseRequest.
 */
package com.dravizo.nerd.net.bean.phone;

import com.dravizo.nerd.http.bean.BaseRequest;

public class VerityPhoneRequest extends BaseRequest {

	private String phone;

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
