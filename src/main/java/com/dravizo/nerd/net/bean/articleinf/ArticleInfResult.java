/*
 * Response wrapper whose data is an ArticleInfResultData. getData returns it as Object, so callers
 * must cast it.
 */
package com.dravizo.nerd.net.bean.articleinf;

import com.dravizo.nerd.http.bean.BaseResult;

public class ArticleInfResult extends BaseResult {
	private ArticleInfResultData data;
	
	public void setData(ArticleInfResultData data) {
		this.data = data;
	}
	
	@Override
	public Object getData() {
		return data;
	}
}
