/*
 * Response to an avatar change; the ModifyIconResultData payload sits in data, null until set,
 * next to the BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.bean.modify.ModifyIconResultData;

/**
 * @Description: 修改头像Result
 */
public class ModifyIconResult extends BaseResult {
	private ModifyIconResultData data;

	public ModifyIconResultData getData() {
		return data;
	}

	public void setData(ModifyIconResultData data) {
		this.data = data;
	}
}
