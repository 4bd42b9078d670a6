/*
 * Result of binding a phone number to a customer; no fields beyond BaseResult.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class CustomerBindPhoneResult extends BaseResult{
	private static final long serialVersionUID = -7955868973299281618L;
}
