package com.dravizo.nerd.net.bean;

import com.dravizo.nerd.http.bean.BaseFileRequest;

/**
 * 上传头像
 *
 */

public class ModifyIconRequest extends BaseFileRequest{
}
