package com.c35.mtd.oa.entity;

/**
 * 撤回的返回结果: success, code and message.
 */
public final class OperationResult extends BaseResult {

    public OperationResult(RequestContext request) {
        super(request);
    }
}
