/*
 * Payload of a home list: a count given as a string and the element list. The count is a separate
 * field and is not taken from the list size.
 */
package com.dravizo.need.bean.home;

import java.io.Serializable;
import java.util.List;

public class HomeListResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elementAmount;
	private List<HomeListResultDataElement> elements;

	public String getElementAmount() {
		return elementAmount;
	}

	public List<HomeListResultDataElement> getElements() {
		return elements;
	}
}
