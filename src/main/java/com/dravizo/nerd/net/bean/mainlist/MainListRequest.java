/*
 * Holds an index and a size as strings plus a boolean state on top of CustomerIdRequest; state
 * stays false until setState is called.
 */
package com.dravizo.nerd.net.bean.mainlist;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class MainListRequest extends CustomerIdRequest {

	private String index;
	private String size;
	private boolean state;

	public void setIndex(String index) {
		this.index = index;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setState(boolean state) {
		this.state = state;
	}

}
