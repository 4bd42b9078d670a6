/*
 * Response type with no payload; getData always returns null, and the explicit serialVersionUID
 * fixes its serialization identifier.
 */
package com.dravizo.nerd.net.bean.phone;

import com.dravizo.nerd.http.bean.BaseResult;

public class VerityPhoneResult extends BaseResult{

    private static final long serialVersionUID = 3811694219998556639L;
    public VerityPhoneResult() {

    }
    @Override
    public Object getData() {
        return null;
    }
}
