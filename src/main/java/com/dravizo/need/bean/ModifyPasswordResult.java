/*
 * Result of a password change, with only the inherited BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class ModifyPasswordResult extends BaseResult {
	private static final long serialVersionUID = 8389516733053142557L;
}
