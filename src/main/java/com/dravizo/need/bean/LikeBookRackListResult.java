/*
 * Result bean that adds only a serialVersionUID to the BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class LikeBookRackListResult extends BaseResult {
	private static final long serialVersionUID = 5954815548801264386L;
}
