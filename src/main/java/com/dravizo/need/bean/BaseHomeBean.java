/*
 * Serializable base for home-screen beans that tags each item with an InfoType; the tag stays null
 * until setInfoType is called.
 */
package com.dravizo.need.bean;

import com.dravizo.need.module.main.bean.InfoType;

import java.io.Serializable;

public class BaseHomeBean implements Serializable{

    private InfoType infoType;

    public InfoType getInfoType() {
        return infoType;
    }

    public void setInfoType(InfoType infoType) {
        this.infoType = infoType;
    }
}
