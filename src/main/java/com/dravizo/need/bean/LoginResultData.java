/*
 * Read-only user record from a phone login: creation date, apply-finished flag, password,
 * description, default-icon flag, name, icon path and answer flag. The flags are strings, so
 * checks must compare their text.
 */
package com.dravizo.need.bean;

import java.io.Serializable;

public class LoginResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String createDate;
	private String is_apply_finsh;
	private String password;
	private String description;
	private String isDefaultIcon;
	private String username;
	private String iconPath;
	private String isAnswer;

	public String getCreateDate() {
		return createDate;
	}

	public String getIs_apply_finsh() {
		return is_apply_finsh;
	}

	public String getPassword() {
		return password;
	}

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
