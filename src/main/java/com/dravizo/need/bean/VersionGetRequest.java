/*
 * Request for version information, adding no fields to BaseRequest.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

public class VersionGetRequest extends BaseRequest{

}
