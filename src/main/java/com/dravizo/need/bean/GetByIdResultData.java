/*
 * Read-only profile record for a customer: id, phone, name, icon path, default-icon flag, creation
 * date, description, an apply-finished flag and three state values. Every field is a String, flags
 * included, so callers compare text rather than booleans.
 */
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
	/**
	 * dbstate, wxstate and wbstate are kept as raw strings, and nothing here gives their values a
	 * meaning.
	 */
	private String dbstate;
	private String wxstate;
	private String wbstate;

	public String getId() {
		return id;
	}

	public String getIs_apply_finsh() {
		return is_apply_finsh;
	}

	public String getPhone() {
		return phone;
	}

	public String getUsername() {
		return username;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDescription() {
		return description;
	}

	public String getIsDefaultIcon() {
		return isDefaultIcon;
	}

	public String getDbstate() {
		return dbstate;
	}

	public String getWxstate() {
		return wxstate;
	}

	public String getWbstate() {
		return wbstate;
	}
}
