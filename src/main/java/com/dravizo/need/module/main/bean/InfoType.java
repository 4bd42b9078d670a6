package com.dravizo.need.module.main.bean;

/**
 * 信息类别
 */
public enum InfoType {
    /**
     * 图书
     */
    BOOK,

    /**
     * 信息
     */
    INFORMATION
}
