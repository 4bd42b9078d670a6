/*
 * User information looked up for a customer, held in data beside the BaseResult fields.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseResult;

/**
 * @Description:  根据用户获取用户相关信息
 */
public class GetByIdResult extends BaseResult {

	private GetByIdResultData data;

	public GetByIdResultData getData() {
		return data;
	}

	public void setData(GetByIdResultData data) {
		this.data = data;
	}

}
