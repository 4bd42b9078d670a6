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

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getIs_apply_finsh() {
		return is_apply_finsh;
	}

	public void setIs_apply_finsh(String is_apply_finsh) {
		this.is_apply_finsh = is_apply_finsh;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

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
