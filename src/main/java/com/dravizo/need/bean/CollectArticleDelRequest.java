/*
 * Write-only request naming a customer and the collection record to delete; both fields have
 * setters and no getters.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * 删除收藏的文章
 */
public class CollectArticleDelRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String customer_id;
	private String collect_article_id;

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public void setCollect_article_id(String collect_article_id) {
		this.collect_article_id = collect_article_id;
	}
}
