/*
 * Takes the time picked for the quiet-hours start and stores its hour and minute back on
 * SettingActivity. It then formats them as HH:mm, shows that as the start preference summary and
 * commits it under startTime.
 */
package com.c35.mtd.oa.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class SettingStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	SettingStartTimeSetListener(SettingStartTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Reads the picker's current values rather than the hourOfDay and minute arguments.
        clickListener.activity.startHour = view.getCurrentHour();
        clickListener.activity.startMinute = view.getCurrentMinute();
        String targetValue0 = (new StringBuilder(String.valueOf(clickListener.activity.startHour))).toString();
        String targetValue1 = (new StringBuilder(String.valueOf(clickListener.activity.startMinute))).toString();
        // Single-digit parts get a leading zero: hour 9 and minute 0 become 09 and 00, giving
        // 09:00.
        if (targetValue0.length() == 1)
            targetValue0 = (new StringBuilder("0")).append(targetValue0).toString();
        if (targetValue1.length() == 1)
            targetValue1 = (new StringBuilder("0")).append(targetValue1).toString();
        String target = (new StringBuilder(String.valueOf(targetValue0))).append(":").append(targetValue1).toString();
        clickListener.activity.quietStartPreference.setSummary(target);
        // commit writes synchronously, so the new startTime is stored before the callback returns.
        clickListener.activity.prefs.edit().putString("startTime", target).commit();
    }

    final SettingStartTimeClickListener clickListener;
}
