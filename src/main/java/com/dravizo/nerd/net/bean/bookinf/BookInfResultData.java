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

	public void setId(String id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTop_picture_url() {
		return top_picture_url;
	}

	public void setTop_picture_url(String top_picture_url) {
		this.top_picture_url = top_picture_url;
	}

	public List<BookInfResultDateAuthor> getAuthor() {
		return author;
	}

	public void setAuthor(List<BookInfResultDateAuthor> author) {
		this.author = author;
	}

	public int getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(int sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public int getFavorIndex() {
		return favorIndex;
	}

	public void setFavorIndex(int favorIndex) {
		this.favorIndex = favorIndex;
	}

}
