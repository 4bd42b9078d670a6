/*
 * Holds a name and a description string on top of CustomerIdRequest, each set through its own
 * setter.
 */
package com.dravizo.nerd.net.bean.modify;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class ModifyNameRequest extends CustomerIdRequest {

	private String name;
	private String description;

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
