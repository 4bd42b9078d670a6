/*
 * One home-list article entry that adds id, source, picture link, origin and brief to what
 * BaseHomeBean holds; every field here is read-only.
 */
package com.dravizo.need.bean;

public class HomeArticleListResultDataItem extends BaseHomeBean {

	private String id;
	private String sourceFrom;
	private String picUrl;
	private String from;
	private String brief;

	public String getId() {
		return id;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getFrom() {
		return from;
	}

	public String getBrief() {
		return brief;
	}
}
