/*
 * Takes the time picked for the quiet-hours end and stores its hour and minute back on
 * SettingActivity. It then formats them as HH:mm, shows that as the end preference summary and
 * commits it under endTime.
 */
package com.c35.mtd.oa.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class SettingEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	SettingEndTimeSetListener(SettingEndTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Reads the picker's current values rather than the hourOfDay and minute arguments.
        clickListener.activity.endHour = view.getCurrentHour();
        clickListener.activity.endMinute = view.getCurrentMinute();
        String targetValue0 = (new StringBuilder(String.valueOf(clickListener.activity.endHour))).toString();
        String targetValue1 = (new StringBuilder(String.valueOf(clickListener.activity.endMinute))).toString();
        // Single-digit parts get a leading zero: hour 7 and minute 5 become 07 and 05, giving
        // 07:05, while 22:30 passes through unchanged.
        if (targetValue0.length() == 1)
            targetValue0 = (new StringBuilder("0")).append(targetValue0).toString();
        if (targetValue1.length() == 1)
            targetValue1 = (new StringBuilder("0")).append(targetValue1).toString();
        String target = (new StringBuilder(String.valueOf(targetValue0))).append(":").append(targetValue1).toString();
        clickListener.activity.quietEndPreference.setSummary(target);
        // commit writes synchronously, so the new endTime is stored before the callback returns.
        clickListener.activity.prefs.edit().putString("endTime", target).commit();
    }

    final SettingEndTimeClickListener clickListener;
}
