/*
 * Holds an article's title, author and topUrl, with getters only and no setters.
 */
package com.dravizo.nerd.net.bean.articleinf;

import java.io.Serializable;

public class ArticleInfResultData implements Serializable {

	private String title;
	private String author;
	private String topUrl;

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getTopUrl() {
		return topUrl;
	}

}
