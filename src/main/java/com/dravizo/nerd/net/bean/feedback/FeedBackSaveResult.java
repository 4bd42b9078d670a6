/*
 * Response type with no payload; getData always returns null.
 */
package com.dravizo.nerd.net.bean.feedback;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * 意见反馈保存
 *
 */

public class FeedBackSaveResult extends BaseResult {

	@Override
	public Object getData() {
		return null;
	}
}
