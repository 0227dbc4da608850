package com.c35.mtd.oa.entity;

/**
 * 加签的返回结果: success, code and message.
 */
public final class ContentResult extends BaseResult {

    public ContentResult(RequestContext request) {
        super(request);
    }
}
