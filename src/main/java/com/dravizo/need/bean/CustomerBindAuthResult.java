/*
 * Result of binding an authorization to a customer, with only BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class CustomerBindAuthResult extends BaseResult{
	private static final long serialVersionUID = 8011197378817243082L;
}
