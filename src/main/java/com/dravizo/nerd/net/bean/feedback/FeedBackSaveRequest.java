/*
 * Holds four strings for a feedback entry (a version, a phone brand, a contact way and the text)
 * on top of CustomerIdRequest, with setters only and no getters.
 */
package com.dravizo.nerd.net.bean.feedback;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class FeedBackSaveRequest extends CustomerIdRequest {

	private String version;
	private String phone_brand;
	private String contact_way;
	private String content;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPhone_brand(String phone_brand) {
		this.phone_brand = phone_brand;
	}

	public void setContact_way(String contact_way) {
		this.contact_way = contact_way;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
