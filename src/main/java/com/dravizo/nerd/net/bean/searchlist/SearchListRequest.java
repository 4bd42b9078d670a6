/*
 * Holds an index, a size and a search value, all strings, on top of CustomerIdRequest; each setter
 * only stores its argument.
 */
package com.dravizo.nerd.net.bean.searchlist;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class SearchListRequest extends CustomerIdRequest {

	private String index;
	private String size;
	private String value;

	public void setIndex(String index) {
		this.index = index;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
