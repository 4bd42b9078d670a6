package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description: 校验手机验证码
 */
public class VerityPhoneCodeResult extends BaseResult {
}
