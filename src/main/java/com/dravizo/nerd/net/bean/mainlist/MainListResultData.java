/*
 * Holds a list of elements and a beforeArticleId string.
 */
package com.dravizo.nerd.net.bean.mainlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainListResultData implements Serializable {
	/**
	 * Starts as an empty ArrayList, so getList is non-null unless setList(null) is called. getList
	 * returns this list itself, so edits made by callers change it.
	 */
	private List<MainListResultDataElement> list = new ArrayList<MainListResultDataElement>();
	private String beforeArticleId;

	public List<MainListResultDataElement> getList() {
		return list;
	}

	public void setList(List<MainListResultDataElement> list) {
		this.list = list;
	}
	
	public String getBeforeArticleId() {
		return beforeArticleId;
	}

	public void setBeforeArticleId(String beforeArticleId) {
		this.beforeArticleId = beforeArticleId;
	}

}
