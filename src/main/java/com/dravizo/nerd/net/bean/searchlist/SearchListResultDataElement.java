/*
 * One search result, read through getters only; being Serializable, an element can travel as an
 * Intent extra.
 */
package com.dravizo.nerd.net.bean.searchlist;

import java.io.Serializable;

/**
 * One search hit: type "1" is an article, "2" a book.
 */
public class SearchListResultDataElement implements Serializable {

	private String id;
	/**
	 * A String, so callers compare it with equals against "1" or "2", not as a number.
	 */
	private String type;
	private String brief;
	private String from;
	private String picUrl;
	private String itemName;
	private String author;
	private String top_picture_url;
	private String sourceFrom;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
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

	public String getItemName() {
		return itemName;
	}

	public String getAuthor() {
		return author;
	}

	public String getTop_picture_url() {
		return top_picture_url;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

}
