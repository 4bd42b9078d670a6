/*
 * Request for the question list, adding no fields to BaseRequest.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

public class QuestionListRequest extends BaseRequest {

}
