package com.dravizo.nerd.net.bean.modify;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class ModifyNameRequest extends CustomerIdRequest {

	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
