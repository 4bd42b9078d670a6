package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description: 取消阅读Result
 */
public class ReadBookCancelResult extends BaseResult{
}
