/*
 * Result holding one url string, readable only through its getter.
 */
package com.dravizo.nerd.net.bean.modify;

import java.io.Serializable;

public class ModifyIconResultData implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

}
