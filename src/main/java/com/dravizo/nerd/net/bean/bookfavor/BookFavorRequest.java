/*
 * Request that adds a book id and two ints, source_from and favor_index, to what CustomerIdRequest
 * carries. The ints default to 0 and book_id to null until they are set.
 */
package com.dravizo.nerd.net.bean.bookfavor;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

/**
 * 点赞、取消点赞
 *
 */

public class BookFavorRequest extends CustomerIdRequest {
	private String book_id;
	private int source_from;
	private int favor_index;		
	public String getBook_id() {
		return book_id;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	public int getSource_from() {
		return source_from;
	}
	public void setSource_from(int source_from) {
		this.source_from = source_from;
	}
	public int getFavor_index() {
		return favor_index;
	}
	public void setFavor_index(int favor_index) {
		this.favor_index = favor_index;
	}		
}
