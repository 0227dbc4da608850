package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the selected date and tag id to the caller and closes the day picker.
 */
final class DaypickerOkClickListener implements View.OnClickListener
{
    /** The activity. */
    final DaypickerSelectorActivity activity;
    
    /**
     * Instantiates a new daypicker ok click listener.
     * 
     * @param anActivity
     *            the activity
     */
    DaypickerOkClickListener(DaypickerSelectorActivity anActivity)
    {
        activity = anActivity;
    }
    
    @Override
    public final void onClick(View v)
    {
        //获取选择的日期
        int year = activity.datePicker.getYear();
        // DatePicker months run 0 to 11, so 1 is added and the caller receives 1 to 12. March
        // arrives as 3.
        int month = activity.datePicker.getMonth() + 1;
        int day = activity.datePicker.getDayOfMonth();
        //通过intent传递年/月/日值，和对应TagId
        Intent intent = new Intent();
        intent.putExtra("YEAR", year);
        intent.putExtra("MONTH", month);
        intent.putExtra("DAY", day);
        intent.putExtra("TAG_ID", activity.tagId);
        // The result is set before finish() so that the date and TAG_ID reach the caller's
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
