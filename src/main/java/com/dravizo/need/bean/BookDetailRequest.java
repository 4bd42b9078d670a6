/*
 * Request for book details that adds no fields of its own to BaseRequest.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * @Description:  根据图书ID获取查询
 */
public class BookDetailRequest extends BaseRequest {

	private static final long serialVersionUID = 1350158579903408708L;

}
