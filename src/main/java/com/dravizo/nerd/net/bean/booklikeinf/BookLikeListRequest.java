/*
 * Holds an index and a size, both kept as strings, on top of what CustomerIdRequest carries; its
 * only methods are the two setters.
 */
package com.dravizo.nerd.net.bean.booklikeinf;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class BookLikeListRequest extends CustomerIdRequest {

	private String index;
	private String size;

	public void setIndex(String index) {
		this.index = index;
	}

	public void setSize(String size) {
		this.size = size;
	}

}
