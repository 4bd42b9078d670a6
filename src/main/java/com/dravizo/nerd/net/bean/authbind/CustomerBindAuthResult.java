/*
 * Response type with no data field of its own; getData always returns null.
 */
package com.dravizo.nerd.net.bean.authbind;

import com.dravizo.nerd.http.bean.BaseResult;

public class CustomerBindAuthResult extends BaseResult {
	private static final long serialVersionUID = 8011197378817243082L;

	@Override
	public Object getData() {
		return null;
	}
}
