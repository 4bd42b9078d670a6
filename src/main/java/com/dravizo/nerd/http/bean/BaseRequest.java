/*
 * Serializable base type for request beans passed to NetAsyncTask.
 */
package com.dravizo.nerd.http.bean;

import java.io.Serializable;

/**
 * http请求基类
 */
public class BaseRequest implements Serializable {
	public BaseRequest() {
		super();
	}
	
}
