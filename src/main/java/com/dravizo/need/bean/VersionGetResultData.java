package com.dravizo.need.bean;

import java.io.Serializable;

public class VersionGetResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int versionCode;
	private String downloadUrl;
	private String description;
	private String isForce;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsForce() {
		return isForce;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}
}
