/*
 * Response type whose payload is a ModifyIconResultData; the getData override narrows its return
 * type, so callers need no cast.
 */
package com.dravizo.nerd.net.bean.modify;

import com.dravizo.nerd.http.bean.BaseResult;

public class ModifyIconResult extends BaseResult {
    private ModifyIconResultData data;


    @Override
    public ModifyIconResultData getData() {
        return data;
    }

    public void setData(ModifyIconResultData data) {
        this.data = data;
    }
}
