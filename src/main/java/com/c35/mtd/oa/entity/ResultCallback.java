package com.c35.mtd.oa.entity;

import com.c35.mtd.oa.config.ServerApi;

/**
 * Called by the parsers once an answer is read. A failed parse leaves no success behind, and an
 * answer saying the session is gone drops ServerApi's cached connection and session.
 */
public final class ResultCallback {

    private ResultCallback() {
    }

    public static void onSuccess(BaseResult result) {
        if (result.needLogin) {
            ServerApi.clearCache();
        }
    }

    public static void onFailure(BaseResult result) {
        result.success = false;
    }
}
