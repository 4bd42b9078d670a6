/*
 * Read-only record for one saved article: record id, article id, source, title, brief, origin and
 * picture link. There are no setters or constructor, so the fields can only be filled directly,
 * such as by deserialization.
 */
package com.dravizo.need.bean;

import java.io.Serializable;

/**
 * 一条收藏：id 是收藏记录的 id，articleId 是文章的 id
 */
public class CollectArticleListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String articleId;
	private String sourceFrom;
	private String title;
	private String brief;
	private String from;
	private String picUrl;

	public String getId() {
		return id;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getFrom() {
		return from;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
