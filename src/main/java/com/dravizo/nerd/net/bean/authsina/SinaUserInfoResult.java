package com.dravizo.nerd.net.bean.authsina;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * Weibo users/show reply (only the need tree reads its name).
 */
public class SinaUserInfoResult extends BaseResult {

	private String name;

	public String getName() {
		return name;
	}

}
