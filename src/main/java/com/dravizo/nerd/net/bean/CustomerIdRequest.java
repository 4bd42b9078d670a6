package com.dravizo.nerd.net.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * Requests that carry the customer id (customer_id).
 */
public class CustomerIdRequest extends BaseRequest {

	private String customer_id;

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

}
