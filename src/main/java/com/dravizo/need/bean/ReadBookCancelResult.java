package com.dravizo.need.bean;

import com.ngc.corelib.http.bean.BaseResult;

/**
 * @Description: 取消阅读Result
 */
public class ReadBookCancelResult extends BaseResult{
}
