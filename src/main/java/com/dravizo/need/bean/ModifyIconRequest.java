package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseFileRequest;

/**
 * @Description: 修改头像Request
 */
public class ModifyIconRequest extends BaseFileRequest{

}
