/*
 * Search-list response whose payload is a List of SearchListResultDataElement items; getData
 * returns the stored list reference directly, and it is null unless something assigns it.
 */
package com.dravizo.nerd.net.bean.searchlist2;

import com.dravizo.nerd.http.bean.BaseResult;

import java.util.List;

public class SearchListResult extends BaseResult{
    private List<SearchListResultDataElement> data;


    public void setData(List<SearchListResultDataElement> data) {
        this.data = data;
    }

    public SearchListResult() {
    }

    @Override
    public List<SearchListResultDataElement> getData() {
        return data;
    }
}
