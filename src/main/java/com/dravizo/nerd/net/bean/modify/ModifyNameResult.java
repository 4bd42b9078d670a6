/*
 * Response type for a name change with no payload; getData always returns null.
 */
package com.dravizo.nerd.net.bean.modify;

import com.dravizo.nerd.http.bean.BaseResult;

public class ModifyNameResult extends BaseResult {
    @Override
    public Object getData() {
        return null;
    }
}
