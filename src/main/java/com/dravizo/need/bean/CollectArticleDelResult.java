/*
 * Result of deleting a collected article, with only the inherited BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class CollectArticleDelResult extends BaseResult {
}
