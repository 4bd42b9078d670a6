/*
 * Read-only record of one main-list article, with the id, sourceFrom, title, topUrl, time and
 * author all kept as strings. It has getters only, so its values come from whatever fills the
 * fields directly, and being Serializable it can be put into an Intent extra.
 */
package com.dravizo.nerd.net.bean.mainlist;

import java.io.Serializable;

public class MainListResultDataElement implements Serializable {

	private String articleId;
	private String sourceFrom;
	private String title;
	private String topUrl;
	private String time;
	private String author;

	public String getArticleId() {
		return articleId;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getTitle() {
		return title;
	}

	public String getTopUrl() {
		return topUrl;
	}

	public String getTime() {
		return time;
	}

	public String getAuthor() {
		return author;
	}

}
