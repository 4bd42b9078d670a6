package com.dravizo.nerd.net.bean.searchlist;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class SearchListRequest extends CustomerIdRequest {

	private String index;
	private String size;
	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
