/*
 * Result of a password retrieval, adding nothing but a serialVersionUID.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class RetrievePasswordResult extends BaseResult {
	private static final long serialVersionUID = 4879487852875303977L;
}
