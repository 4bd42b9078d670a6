/*
 * User-information response holding a User; getData returns it typed as Object, so callers cast
 * back to User.
 */
package com.dravizo.nerd.net.bean.userinf;

import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.net.User;

public class UserInfResult extends BaseResult {

    private User data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(User user) {
        this.data = user;
    }
}
