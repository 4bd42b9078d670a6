package com.dravizo.need.bean;

import com.ngc.corelib.http.bean.BaseRequest;

/**
 * Declares no parameters; the call sends only what BaseRequest provides.
 */
public class QuestionListRequest extends BaseRequest {

}
