package com.c35.mtd.oa.entity;

/**
 * 删除附件的返回结果: success, code and message.
 */
public final class AttachmentResult extends BaseResult {

    public AttachmentResult(RequestContext request) {
        super(request);
    }
}
