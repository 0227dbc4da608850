package com.c35.mtd.oa.entity;

/**
 * 提交下一步办理人的返回结果: success, code and message.
 */
public final class OperateResult extends BaseResult {

    public OperateResult(RequestContext request) {
        super(request);
    }
}
