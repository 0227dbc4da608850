package com.c35.mtd.oa.entity;

/**
 * 不同意的返回结果: success, code and message.
 */
public final class ApproveResult2 extends BaseResult {

    public ApproveResult2(RequestContext request) {
        super(request);
    }
}
