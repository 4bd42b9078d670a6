/*
 * Response wrapper whose getData narrows the return type to AuthLoginResultData from the authsina
 * package, so callers need no cast.
 */
package com.dravizo.nerd.net.bean.auth;

import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.bean.authsina.AuthLoginResultData;

public class AuthLoginResult extends BaseResult {
	private AuthLoginResultData data;
	 
	@Override
	public AuthLoginResultData getData() {
		return data;
	}
	
	public void setData(AuthLoginResultData data) {
		this.data = data;
	}

}
