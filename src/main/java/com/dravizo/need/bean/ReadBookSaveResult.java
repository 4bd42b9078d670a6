/*
 * Result of saving a reading record, with only the inherited BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description: 保存阅读记录Result
 */
public class ReadBookSaveResult extends BaseResult {
	private static final long serialVersionUID = 3261309754760838746L;
}
