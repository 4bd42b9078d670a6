package com.dravizo.nerd.net.bean.booklikeinf;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class BookLikeListRequest extends CustomerIdRequest {

	private String index;
	private String size;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

}
