package com.dravizo.need.bean;

import com.ngc.corelib.http.bean.BaseRequest;

/**
 * Declares no parameters; only BaseRequest's contents are sent.
 */
public class VersionGetRequest extends BaseRequest{

}
