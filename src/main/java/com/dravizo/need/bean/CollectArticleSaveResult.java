/*
 * Result of saving a collected article; it adds nothing to BaseResult.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

public class CollectArticleSaveResult extends BaseResult{

}
