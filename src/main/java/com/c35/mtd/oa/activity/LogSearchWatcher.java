/*
 * Reloads the log through loadLog after every edit of the watched text, deletions included; the
 * before-change and during-change callbacks are left empty on purpose of no action.
 */
package com.c35.mtd.oa.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LogSearchWatcher implements TextWatcher {
    final LogActivity activity;

    LogSearchWatcher(LogActivity logactivity) {
        this.activity = logactivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.loadLog();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
