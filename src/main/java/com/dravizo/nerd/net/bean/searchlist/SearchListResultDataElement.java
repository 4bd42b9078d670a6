package com.dravizo.nerd.net.bean.searchlist;

import java.io.Serializable;

/**
 * One search hit: type "1" is an article, "2" a book.
 */
public class SearchListResultDataElement implements Serializable {

	private String id;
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

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTop_picture_url() {
		return top_picture_url;
	}

	public void setTop_picture_url(String top_picture_url) {
		this.top_picture_url = top_picture_url;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

}
