package com.dravizo.need.bean;

import com.ngc.corelib.http.bean.BaseResult;

/**
 * @Description: 修改用户名Result
 */
public class ModifyNameResult extends BaseResult {
}
