/*
 * Holds a SubmitQuestionsResultData payload, but getData returns it typed as Object, so callers
 * must cast to reach its members.
 */
package com.dravizo.nerd.net.bean.questions;

import com.dravizo.nerd.http.bean.BaseResult;

public class SubmitQuestionsResult extends BaseResult {
    private SubmitQuestionsResultData data;

    public void setData(SubmitQuestionsResultData data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

}
