package com.c35.mtd.oa.entity;

/**
 * 催办的返回结果: success, code and message.
 */
public final class ForewarnResult extends BaseResult {

    public ForewarnResult(RequestContext request) {
        super(request);
    }
}
