/*
 * Search-list response holding one SearchListResultData object; the searchlist2 class shares this
 * simple name but holds a list, so the import decides which one is used.
 */
package com.dravizo.nerd.net.bean.searchlist;

import com.dravizo.nerd.http.bean.BaseResult;

public class SearchListResult extends BaseResult{

    private SearchListResultData data;

    public SearchListResult() {
    }

    @Override
    public SearchListResultData getData() {
        return data;
    }

    public void setData(SearchListResultData data) {
        this.data = data;
    }
}
