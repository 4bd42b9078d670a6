/*
 * Plain holder for two strings, author and authorBook, each with a getter and setter; both stay
 * null until set.
 */
package com.dravizo.nerd.net.bean.bookinf;

public class BookInfResultDateAuthor {
	private String author;
	private String authorBook;
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthorBook() {
		return authorBook;
	}
	public void setAuthorBook(String authorBook) {
		this.authorBook = authorBook;
	}
	
}
