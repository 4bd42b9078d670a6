package com.dravizo.nerd.net.bean.feedback;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

public class FeedBackSaveRequest extends CustomerIdRequest {

	private String version;
	private String phone_brand;
	private String contact_way;
	private String content;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPhone_brand() {
		return phone_brand;
	}

	public void setPhone_brand(String phone_brand) {
		this.phone_brand = phone_brand;
	}

	public String getContact_way() {
		return contact_way;
	}

	public void setContact_way(String contact_way) {
		this.contact_way = contact_way;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
