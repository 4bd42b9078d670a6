/*
 * Category entry with a child value and a parent name; only the child value has a getter.
 */
package com.dravizo.need.bean;

import java.io.Serializable;

public class TypeChildListResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String child;
	private String parent_name;

	public String getChild() {
		return child;
	}
}
