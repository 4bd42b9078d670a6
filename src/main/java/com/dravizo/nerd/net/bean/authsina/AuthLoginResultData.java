/*
 * Profile returned by an auth login. isDefaultIcon and isAnswer are Strings rather than booleans,
 * so callers must compare or parse their text themselves.
 */
package com.dravizo.nerd.net.bean.authsina;

import java.io.Serializable;

public class AuthLoginResultData implements Serializable {

	private String username;
	private String description;
	private String iconPath;
	private String isDefaultIcon;
	private String isAnswer;

	public String getUsername() {
		return username;
	}

	public String getDescription() {
		return description;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getIsDefaultIcon() {
		return isDefaultIcon;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

}
