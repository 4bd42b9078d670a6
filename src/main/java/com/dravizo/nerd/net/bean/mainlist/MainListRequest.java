package com.dravizo.nerd.net.bean.mainlist;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class MainListRequest extends CustomerIdRequest {

	private String index;
	private String size;
	private boolean state;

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

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

}
