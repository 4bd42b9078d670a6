/*
 * Request to delete one reading record, identified by read_book_id, for the customer in
 * customer_id.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * @Description: 删除阅读记录Req
 */
public class ReadBookDelRequest extends BaseRequest {
	/**
	 * Fixed at 1L; serialized instances must carry this same value to be read back.
	 */
	private static final long serialVersionUID = 1L;
	private String customer_id;
	private String read_book_id;
	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getRead_book_id() {
		return read_book_id;
	}

	public void setRead_book_id(String read_book_id) {
		this.read_book_id = read_book_id;
	}
}
