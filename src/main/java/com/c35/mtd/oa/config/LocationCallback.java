package com.c35.mtd.oa.config;

import java.util.List;

/**
 * 地理位置回调接口
 */
public interface LocationCallback {

    /**
     * 开始定位回调
     */
    void onStartLocating();
    /**
     * 错误回调
     * @param i 错误码
     */
    void onError(int i);

    /**
     * 结果回调
     * @param list 结果集
     * @param i 结果码
     */
    void onResults(List list, int i);
}
