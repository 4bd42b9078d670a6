/*
 * Registration response whose payload is a RegistResultData. The getData override narrows its
 * return type so callers get the user data without a cast, and serialVersionUID is fixed
 * explicitly.
 */
package com.dravizo.nerd.net.bean.reg;

import com.dravizo.nerd.http.bean.BaseResult;

public class RegistResult extends BaseResult{

    private static final long serialVersionUID = -7870355141975443378L;
    private RegistResultData data;
    public RegistResult(){}

    @Override
    public RegistResultData getData() {
        return data;
    }

    public void setData(RegistResultData data) {
        this.data = data;
    }
}
