/*
 * Request to cancel reading of a book for a customer, carrying the customer, source and book IDs
 * as strings with plain accessors.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * @Description:  取消书籍全部阅读相关阅读信息
 */
public class ReadBookCancelRequest extends BaseRequest {

	/**
	 * All three fields stay null until set; nothing here checks them.
	 */
	private String customer_id;
	private String source_from;
	private String book_id;

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getSource_from() {
		return source_from;
	}

	public void setSource_from(String source_from) {
		this.source_from = source_from;
	}
	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

}
