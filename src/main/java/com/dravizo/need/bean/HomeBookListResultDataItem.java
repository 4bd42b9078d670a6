package com.dravizo.need.bean;

public class HomeBookListResultDataItem extends BaseHomeBean {

	private String id;
	private String sourceFrom;
	private String readstate;
	private String top_picture_url;
	private String itemName;
	private String author;
	private String brief;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public String getReadstate() {
		return readstate;
	}

	public void setReadstate(String readstate) {
		this.readstate = readstate;
	}

	public String getTop_picture_url() {
		return top_picture_url;
	}

	public void setTop_picture_url(String top_picture_url) {
		this.top_picture_url = top_picture_url;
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

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}
}
