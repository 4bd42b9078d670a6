package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description: 修改用户名Result
 */
public class ModifyNameResult extends BaseResult {
}
