/*
 * Builds query URLs for the H5 article, share and book pages, each with an id, the stored customer
 * id from Api.getCustomerId and a source_from value. Values are appended as they are, without URL
 * encoding. For example, an article with id 42 and source 3 for customer 7 gives the query
 * article_id=42&customer_id=7&source_from=3.
 */
package com.dravizo.nerd.net;

import com.dravizo.nerd.net.bean.booklikeinf.BookLikeInfResultDataElement;
import com.dravizo.nerd.net.bean.mainlist.MainListResultDataElement;
import com.dravizo.nerd.net.bean.searchlist.SearchListResultDataElement;

public class Page {

	/**
	 * element must be non-null, since its getters are called directly.
	 */
	public static String getArticlePageUrl(MainListResultDataElement element){
		StringBuilder buff = new StringBuilder();
		buff.append("http://h5.reader.example/freeread2/mobilewap2/article_app.html").append('?');
		buff.append("article_id=").append(element.getArticleId());
		buff.append("&customer_id=").append(Api.getCustomerId());
		buff.append("&source_from=").append(element.getSourceFrom());
		return buff.toString();
	}

	/**
	 * Unlike the other builders, a null element gives an empty string instead of a URL.
	 */
	public static String getArticleShearPageUrl(MainListResultDataElement element){
		String s = "";
		if(element != null) {
			StringBuilder buff = new StringBuilder();
			buff.append("http://h5.reader.example/freeread2/mobilewap2/article_share.html").append('?');
			buff.append("article_id=").append(element.getArticleId());
			buff.append("&customer_id=").append(Api.getCustomerId());
			buff.append("&source_from=").append(element.getSourceFrom());
			s = buff.toString();
		}
		return s;
	}
	
	
	/**
	 * Search results use getId for article_id here, and for book_id in the matching getBookPageUrl
	 * overload.
	 */
	public static String getArticleL2PageUrl(SearchListResultDataElement element){
		StringBuilder buff = new StringBuilder();
		buff.append("http://h5.reader.example/freeread2/mobilewap2/article_app2.html").append('?');
		buff.append("article_id=").append(element.getId());
		buff.append("&customer_id=").append(Api.getCustomerId());
		buff.append("&source_from=").append(element.getSourceFrom());
		return buff.toString();
	}
	
	public static String getBookPageUrl(SearchListResultDataElement element){
		StringBuilder buff = new StringBuilder();
		buff.append("http://h5.reader.example/freeread2/mobilewap2/book_app.html").append('?');
		buff.append("book_id=").append(element.getId());
		buff.append("&customer_id=").append(Api.getCustomerId());
		buff.append("&source_from=").append(element.getSourceFrom());
		return buff.toString();
	}
	
	/**
	 * For favourite entries, the source_from value comes from getBookType rather than a source
	 * getter.
	 */
	public static String getBookPageUrl(BookLikeInfResultDataElement element){
		StringBuilder buff = new StringBuilder();
		buff.append("http://h5.reader.example/freeread2/mobilewap2/book_app.html").append('?');
		buff.append("book_id=").append(element.getBookId());
		buff.append("&customer_id=").append(Api.getCustomerId());
		buff.append("&source_from=").append(element.getBookType());
		return buff.toString();
	}
	
}
