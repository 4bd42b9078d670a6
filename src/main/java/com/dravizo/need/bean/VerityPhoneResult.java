/*
 * Result of a phone verification, carrying only BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class VerityPhoneResult extends BaseResult {
	private static final long serialVersionUID = 3811694219998556639L;

}
