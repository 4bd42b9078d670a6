/*
 * Read-only version record: numeric version code, download link, description and a force flag that
 * is kept as a string and so compared as text.
 */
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

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getIsForce() {
		return isForce;
	}
}
