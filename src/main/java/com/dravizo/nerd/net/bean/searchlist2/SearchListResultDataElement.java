/*
 * One search-list entry, held as plain string fields for article and book details; this class
 * declares no accessors for them.
 */
package com.dravizo.nerd.net.bean.searchlist2;

public class SearchListResultDataElement {

    private String brief;
    private String title;


    private String articleId;
    private String sourceFrom;
    private String ISBN;
    private String picUrl;
    private String bookID;
    private String bookName;
    private String author;
}
