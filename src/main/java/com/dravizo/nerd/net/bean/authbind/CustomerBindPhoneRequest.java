/*
 * Sends password and phone, plus the inherited customer_id, as parameters; a null field is left
 * out.
 */
package com.dravizo.nerd.net.bean.authbind;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class CustomerBindPhoneRequest extends CustomerIdRequest {

	private String password;
	private String phone;

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
