/*
 * Write-only request that reports a home item that was shown: the customer id, the item id, the
 * item's source and its type string.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * 上报首页刷出的一项
 */
public class SaveRefreshRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String customer_id;
	private String infoId;
	private String sourceFrom;
	private String type;

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public void setType(String type) {
		this.type = type;
	}
}
