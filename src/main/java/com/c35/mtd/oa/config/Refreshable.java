package com.c35.mtd.oa.config;

/**
 * 刷新处理接口
 */
public interface Refreshable {

    /**
     * 刷新处理回调
     */
    void refresh();
}
