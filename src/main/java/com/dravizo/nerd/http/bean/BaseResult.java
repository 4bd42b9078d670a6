package com.dravizo.nerd.http.bean;

import java.io.Serializable;

/**
 * http返回基类: {"successful":1|0,"errorCode":"...","errorDescription":"...","customerId":"...","data":...}.
 * successful == 1 means the call worked. Subclasses hold "data" and override getData().
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int successful;
	private String errorCode;
	private String errorDescription;
	private String customerId;

	public int getSuccessful() {
		return successful;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public String getCustomerId() {
		return customerId;
	}

	public Object getData() {
		return null;
	}

}
