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

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsDefaultIcon() {
		return isDefaultIcon;
	}

	public void setIsDefaultIcon(String isDefaultIcon) {
		this.isDefaultIcon = isDefaultIcon;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}
}
