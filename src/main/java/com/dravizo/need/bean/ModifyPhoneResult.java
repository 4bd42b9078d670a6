/*
 * Result of a phone number change; it adds nothing to BaseResult.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class ModifyPhoneResult extends BaseResult {
}
