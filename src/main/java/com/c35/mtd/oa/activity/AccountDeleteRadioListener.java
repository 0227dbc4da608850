/*
 * Keeps the activity's currentUserName in step with a radio group, writing the option that matches
 * the checked button each time the selection changes.
 */
package com.c35.mtd.oa.activity;

import android.widget.RadioGroup;

import java.util.List;

final class AccountDeleteRadioListener implements
        RadioGroup.OnCheckedChangeListener {
    
    /**
     * Activity.
     */
    final AccountDeleteActivity activity;
    
    private final List<String> options;
    
    /**
     * Listener's constructor.
     * @param paramActivity Activity.
     * @param paramOptions Radio options' list.
     */
    AccountDeleteRadioListener(
            final AccountDeleteActivity paramActivity,
            final List<String> paramOptions) {
        this.activity = paramActivity;
        this.options = paramOptions;
    }
    
    @Override
    public final void onCheckedChanged(final RadioGroup arg0,
            final int radioId) {
        // The checked radio id is used directly as an index into options, so ids must equal list
        // positions; an id outside the list throws IndexOutOfBoundsException.
        this.activity.currentUserName = this.options.get(radioId);
        
    }
}
