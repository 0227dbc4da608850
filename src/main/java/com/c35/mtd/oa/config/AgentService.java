package com.c35.mtd.oa.config;

import android.content.Context;

import com.c35.mtd.oa.entity.UserListResponse;

/**
 * 代理人查询: the users an affair can be entrusted to, a page at a time.
 */
public final class AgentService {

    private final ServerApi api;

    private AgentService(ServerApi api) {
        this.api = api;
    }

    public static AgentService getInstance(Context context) {
        return new AgentService(ServerApi.getInstance(context));
    }

    public UserListResponse getAgentList(int pageSize, int page, String keyword) {
        return api.searchUsers(pageSize, page, keyword);
    }
}
