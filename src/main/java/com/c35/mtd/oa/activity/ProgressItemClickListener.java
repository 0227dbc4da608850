/*
 * Opens the contact screen for one actor in a progress row, passing the actor's name, the value
 * stored in actorId, the user's domain and the affair's creator.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.OAApp;

final class ProgressItemClickListener implements android.view.View.OnClickListener {
    private final String actorId;
    private final String actorName;
    final ProgressAdapter adapter;

    ProgressItemClickListener(ProgressAdapter progressadapter, String s, String s1) {
        adapter = progressadapter;
        actorName = s;
        actorId = s1;
    }

    public final void onClick(View view) {
        ContactActivity.start(adapter.progressView, actorName, actorId, OAApp.getUserDomain(adapter.progressView), adapter.progressView.entity.creator);
    }
}
