package com.c35.mtd.oa.config;

/**
 * 服务异常信息
 */
public final class ServiceException extends RuntimeException {

    /**
     * 含有消息的构造函数
     *
     * @param message 消息
     */
    public ServiceException(String message) {
        super(message);
    }
}
