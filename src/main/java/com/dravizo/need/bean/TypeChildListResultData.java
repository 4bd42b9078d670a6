package com.dravizo.need.bean;

import java.io.Serializable;

public class TypeChildListResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String child;
	private String parent_name;

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}
}
