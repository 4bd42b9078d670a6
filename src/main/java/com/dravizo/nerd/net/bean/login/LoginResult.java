/*
 * Response wrapper whose data is a User. getData returns it already typed, ready to pass to
 * User.setLoginUser.
 */
package com.dravizo.nerd.net.bean.login;

import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.User;

public class LoginResult extends BaseResult {
	private User data;

	@Override
	public User getData() {
		return data;
	}

	public void setData(User data) {
		this.data = data;
	}
	
}
