package com.c35.mtd.oa.entity;

/**
 * 退回的返回结果: success, code and message.
 */
public final class BackStepResult extends BaseResult {

    public BackStepResult(RequestContext request) {
        super(request);
    }
}
