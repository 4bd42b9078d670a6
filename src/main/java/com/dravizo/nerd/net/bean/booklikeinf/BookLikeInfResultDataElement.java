package com.dravizo.nerd.net.bean.booklikeinf;

import java.io.Serializable;

/**
 * One rated book; index is the rating 1..5 (0 when unrated).
 */
public class BookLikeInfResultDataElement implements Serializable {

	private int index;
	private String createDate;
	private String itemName;
	private String bookId;
	private String bookType;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

}
