/*
 * Result of deleting a reading record; it holds only the BaseResult fields and a serialVersionUID.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description: 删除阅读记录Result
 */
public class ReadBookDelResult extends BaseResult {
	private static final long serialVersionUID = 3261309754760838746L;
}
