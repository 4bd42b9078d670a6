/*
 * Response wrapper whose getData returns the BookInfResultData field already typed, so no cast is
 * needed.
 */
package com.dravizo.nerd.net.bean.bookinf;

import com.dravizo.nerd.http.bean.BaseResult;

public class BookInfResult extends BaseResult{
	private BookInfResultData data;

	@Override
	public BookInfResultData getData() {
		return data;
	}

	public void setData(BookInfResultData data) {
		this.data = data;
	}
	
}
