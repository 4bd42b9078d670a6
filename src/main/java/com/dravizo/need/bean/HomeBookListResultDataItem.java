/*
 * One home-list book entry with id, source, item name, author, brief and cover link on top of
 * BaseHomeBean. Every field is read-only except readstate, whose setter lets a caller change the
 * read mark in place after loading.
 */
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

	public String getSourceFrom() {
		return sourceFrom;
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

	public String getItemName() {
		return itemName;
	}

	public String getAuthor() {
		return author;
	}

	public String getBrief() {
		return brief;
	}
}
