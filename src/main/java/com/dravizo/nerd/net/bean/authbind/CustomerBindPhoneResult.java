/*
 * Response type with no data field of its own; getData always returns null, so callers get no
 * payload from it.
 */
package com.dravizo.nerd.net.bean.authbind;

import com.dravizo.nerd.http.bean.BaseResult;

public class CustomerBindPhoneResult extends BaseResult {
	private static final long serialVersionUID = -7955868973299281618L;

	@Override
	public Object getData() {
		return null;
	}
}
