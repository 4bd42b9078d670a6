/*
 * Response wrapper that exposes a BookLikeInfResultData through a typed getData; the value is null
 * until setData is called.
 */
package com.dravizo.nerd.net.bean.booklikeinf;

import com.dravizo.nerd.http.bean.BaseResult;

public class BookLikeInfResult extends BaseResult{
	private BookLikeInfResultData data;

	@Override
	public BookLikeInfResultData getData() {
		return data;
	}

	public void setData(BookLikeInfResultData data) {
		this.data = data;
	}
}
