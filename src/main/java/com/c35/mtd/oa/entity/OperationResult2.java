package com.c35.mtd.oa.entity;

/**
 * 终止事务的返回结果: success, code and message.
 */
public final class OperationResult2 extends BaseResult {

    public OperationResult2(RequestContext request) {
        super(request);
    }
}
