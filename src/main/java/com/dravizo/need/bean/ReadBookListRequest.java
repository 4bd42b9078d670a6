/*
 * Request for one customer's shelf, with the shelf picked by the type string; both fields are
 * write-only.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * 读过（type "1"）/ 想读（type "2"）的书架
 */
public class ReadBookListRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String customer_id;
	private String type;

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
