/*
 * One shelf entry holding the shelf record id, book id, name, author, cover link and source, plus
 * two values used only on the client.
 */
package com.dravizo.need.bean;

import java.io.Serializable;

/**
 * 书架上的一本书：id 是书架记录的 id；FLAG 0 为书，1 为“添加”格
 */
public class ReadBookListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String book_id;
	private String itemName;
	private String author;
	private String top_picture_url;
	private String sourceFrom;
	private int FLAG;
	/**
	 * Share-selection state. Unlike the server fields it has a setter, so the shelf screen can
	 * mark books in or out of the names it shares.
	 */
	private boolean select;

	public String getId() {
		return id;
	}

	public String getItemName() {
		return itemName;
	}

	public String getTop_picture_url() {
		return top_picture_url;
	}

	public int getFLAG() {
		return FLAG;
	}

	public void setFLAG(int FLAG) {
		this.FLAG = FLAG;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
