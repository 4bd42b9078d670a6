/*
 * Response type with no payload; getData always returns null, whatever was received.
 */
package com.dravizo.nerd.net.bean.msg;

import com.dravizo.nerd.http.bean.BaseResult;

public class SendMsgResult extends BaseResult {
    @Override
    public Object getData() {
        return null;
    }
}
