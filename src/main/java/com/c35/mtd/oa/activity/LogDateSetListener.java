/*
 * Applies a date picked on the log screen: stores it as local midnight in activity.date, shows it
 * on the date button as yyyy-MM-dd and reloads the log.
 */
package com.c35.mtd.oa.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

final class LogDateSetListener implements DatePickerDialog.OnDateSetListener {
    final LogActivity activity;

    LogDateSetListener(LogActivity logactivity) {
        this.activity = logactivity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based like Calendar's, so it is passed on unchanged.
        Calendar calendar = new GregorianCalendar(year, month, day, 0, 0, 0);
        activity.date = calendar.getTime();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        activity.dateButton.setText(simpledateformat.format(activity.date));
        activity.refreshLog(view);
    }
}
