package com.dravizo.nerd.net.bean.articleinf;

import java.io.Serializable;

public class ArticleInfResultData implements Serializable {

	private String title;
	private String author;
	private String topUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTopUrl() {
		return topUrl;
	}

	public void setTopUrl(String topUrl) {
		this.topUrl = topUrl;
	}

}
