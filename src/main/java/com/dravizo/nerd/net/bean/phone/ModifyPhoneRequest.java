/*
 * Holds one phone number on top of CustomerIdRequest.
 */
package com.dravizo.nerd.net.bean.phone;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class ModifyPhoneRequest extends CustomerIdRequest {

	private String phone;

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
