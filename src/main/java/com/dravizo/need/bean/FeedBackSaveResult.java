/*
 * Result of saving user feedback, carrying only the inherited BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class FeedBackSaveResult extends BaseResult{
}
