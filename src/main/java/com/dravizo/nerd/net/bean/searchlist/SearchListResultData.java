/*
 * Wraps a list of search hits; getElements returns the field's reference as it is, null when no
 * list was set.
 */
package com.dravizo.nerd.net.bean.searchlist;

import java.io.Serializable;
import java.util.List;

public class SearchListResultData implements Serializable {

	private List<SearchListResultDataElement> elements;

	public List<SearchListResultDataElement> getElements() {
		return elements;
	}

}
