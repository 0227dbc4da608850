package com.c35.mtd.oa.entity;

/**
 * 委托他人办理的返回结果: success, code and message.
 */
public final class ServerResult extends BaseResult {

    public ServerResult(RequestContext request) {
        super(request);
    }
}
