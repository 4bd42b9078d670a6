/*
 * Read-only user record from registration: description, default-icon flag, name, icon path and
 * answer flag, all strings and the same five fields LoginResultData exposes.
 */
package com.dravizo.need.bean;

import java.io.Serializable;

public class RegistResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private String isDefaultIcon;
	private String username;
	private String iconPath;
	private String isAnswer;

	public String getDescription() {
		return description;
	}

	public String getIsDefaultIcon() {
		return isDefaultIcon;
	}

	public String getUsername() {
		return username;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getIsAnswer() {
		return isAnswer;
	}
}
