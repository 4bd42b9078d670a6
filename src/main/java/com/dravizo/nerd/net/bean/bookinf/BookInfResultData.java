/*
 * A book's details with getters only. author is a list of BookInfResultDateAuthor. sourceFrom and
 * favorIndex are ints, so they read 0 when never set.
 */
package com.dravizo.nerd.net.bean.bookinf;

import java.io.Serializable;
import java.util.List;

public class BookInfResultData implements Serializable {

	private String id;
	private String itemName;
	private String top_picture_url;
	private List<BookInfResultDateAuthor> author;
	private int sourceFrom;
	private int favorIndex;

	public String getId() {
		return id;
	}

	public String getItemName() {
		return itemName;
	}

	public String getTop_picture_url() {
		return top_picture_url;
	}

	public List<BookInfResultDateAuthor> getAuthor() {
		return author;
	}

	public int getSourceFrom() {
		return sourceFrom;
	}

	public int getFavorIndex() {
		return favorIndex;
	}

}
