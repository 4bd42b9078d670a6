package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description: 发送短信验证码
 */
public class SendMsgResult extends BaseResult {
}
