/*
 * Wraps the list of rated books; getElements returns the list itself.
 */
package com.dravizo.nerd.net.bean.booklikeinf;

import java.io.Serializable;
import java.util.List;

public class BookLikeInfResultData implements Serializable {

	private List<BookLikeInfResultDataElement> elements;

	public List<BookLikeInfResultDataElement> getElements() {
		return elements;
	}

}
