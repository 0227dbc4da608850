/*
 * Time-set callback bound to SettingActivity whose onTimeSet body is empty, so a picked time
 * changes no state.
 */
package com.c35.mtd.oa.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class SettingTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	SettingTimeSetListener(SettingActivity activity) {
        this.activity = activity;
    }

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	}

	final SettingActivity activity;
}
