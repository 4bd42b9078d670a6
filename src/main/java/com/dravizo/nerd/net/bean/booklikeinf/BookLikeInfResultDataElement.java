/*
 * createDate, bookId and bookType stay Strings exactly as given; the class does not parse or check
 * them.
 */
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

	public String getCreateDate() {
		return createDate;
	}

	public String getItemName() {
		return itemName;
	}

	public String getBookId() {
		return bookId;
	}

	public String getBookType() {
		return bookType;
	}

}
