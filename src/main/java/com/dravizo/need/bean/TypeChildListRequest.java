/*
 * Request for the child types under one parent, for the customer in customer_id. The parent is
 * named by parent_name rather than by an ID, and both strings default to null.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * @Description:  获取子类型
 */
public class TypeChildListRequest extends BaseRequest{

	private static final long serialVersionUID = -6156886537313855120L;
	private String customer_id;
	private String parent_name;

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}
}
