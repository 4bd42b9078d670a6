package com.dravizo.need.bean;

import com.ngc.corelib.http.bean.BaseResult;

/**
 * @Description: 校验手机验证码
 */
public class VerityPhoneCodeResult extends BaseResult {
}
