package com.c35.mtd.oa.entity;

/**
 * 委托设置的返回结果: success, code and message.
 */
public final class AgentResult extends BaseResult {

    public AgentResult(RequestContext request) {
        super(request);
    }
}
