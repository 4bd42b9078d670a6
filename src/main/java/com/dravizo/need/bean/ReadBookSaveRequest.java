/*
 * Write-only request that names the customer, the book, the book's source and the shelf type for a
 * change to a shelf mark; each field has a setter and no getter.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * 标记读过（type "1"）/ 想读（type "2"），或取消
 */
public class ReadBookSaveRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String customer_id;
	private String book_id;
	private String source_from;
	private String type;

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public void setSource_from(String source_from) {
		this.source_from = source_from;
	}

	public void setType(String type) {
		this.type = type;
	}
}
