/*
 * Holds a phone number and a message type on top of BaseRequest; both stay null until their
 * setters run.
 */
package com.dravizo.nerd.net.bean.msg;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * type "req" (register) or "psd" (password).
 */
public class SendMsgRequest extends BaseRequest {

	private String phone;
	private String type;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(String type) {
		this.type = type;
	}

}
