/*
 * Request for one customer's home book list; it carries only a write-only customer id.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * 首页书籍列表
 */
public class HomeBookListRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String customer_id;

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
}
