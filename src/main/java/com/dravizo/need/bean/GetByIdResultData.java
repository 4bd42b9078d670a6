package com.dravizo.need.bean;

import java.io.Serializable;

public class GetByIdResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String is_apply_finsh;
	private String phone;
	private String username;
	private String iconPath;
	private String createDate;
	private String description;
	private String isDefaultIcon;
	private String dbstate;
	private String wxstate;
	private String wbstate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_apply_finsh() {
		return is_apply_finsh;
	}

	public void setIs_apply_finsh(String is_apply_finsh) {
		this.is_apply_finsh = is_apply_finsh;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	public String getDbstate() {
		return dbstate;
	}

	public void setDbstate(String dbstate) {
		this.dbstate = dbstate;
	}

	public String getWxstate() {
		return wxstate;
	}

	public void setWxstate(String wxstate) {
		this.wxstate = wxstate;
	}

	public String getWbstate() {
		return wbstate;
	}

	public void setWbstate(String wbstate) {
		this.wbstate = wbstate;
	}
}
