/*
 * Pairs an HTTP status code with a body stream.
 */
package com.c35.mtd.oa.entity;

import java.io.InputStream;

/**
 * The status and body of a plain GET (HttpHelper.get).
 */
public final class HttpResponse2 {

    private final int status;

    private final InputStream content;

    public HttpResponse2(int status, InputStream content) {
        this.status = status;
        this.content = content;
    }

    /**
     * Both conditions must hold: a 200 with no body counts as failed, and so does any other status
     * that has a body.
     */
    public boolean isSuccess() {
        return status == 200 && content != null;
    }

    public InputStream getContent() {
        return content;
    }
}
