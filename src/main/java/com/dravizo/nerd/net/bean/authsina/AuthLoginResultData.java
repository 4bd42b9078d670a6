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

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getIsDefaultIcon() {
		return isDefaultIcon;
	}

	public void setIsDefaultIcon(String isDefaultIcon) {
		this.isDefaultIcon = isDefaultIcon;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}

}
