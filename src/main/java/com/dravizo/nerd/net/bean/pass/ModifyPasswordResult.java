/*
 * Response type for a password change with no payload; getData always returns null, and the
 * explicit serialVersionUID fixes its serialization identifier.
 */
package com.dravizo.nerd.net.bean.pass;

import com.dravizo.nerd.http.bean.BaseResult;

public class ModifyPasswordResult extends BaseResult{

    private static final long serialVersionUID = 8389516733053142557L;

    public ModifyPasswordResult() {
    }

    @Override
    public Object getData() {
        return null;
    }
}
