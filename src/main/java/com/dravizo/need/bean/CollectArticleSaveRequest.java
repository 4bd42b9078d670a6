/*
 * Request to save an article into a customer's collection, carrying the customer, source and
 * article IDs as strings.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

public class CollectArticleSaveRequest extends BaseRequest{

	private static final long serialVersionUID = 544419548533197729L;
	/**
	 * These field names use underscores, unlike the camelCase fields of AuthLoginRequest; none of
	 * them is checked for null here.
	 */
	private String customer_id;
	private String source_from;
	private String article_id;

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

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
}
