/*
 * Read-only referrer entry with a name and a link, held in the referrers list of a home element.
 */
package com.dravizo.need.bean.home;

import java.io.Serializable;

/**
 * 推荐人
 */
public class HomeListReferrers implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
