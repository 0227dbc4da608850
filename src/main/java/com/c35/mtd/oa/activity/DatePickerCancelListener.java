/*
 * Cancel button for the date picker: returns result code 909, the same code a confirmed pick uses,
 * with an empty SHOW_VALUE, then closes the picker.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;

final class DatePickerCancelListener implements android.view.View.OnClickListener {
    final DatePickerActivity activity;

    DatePickerCancelListener(DatePickerActivity datepickeractivity) {
        activity = datepickeractivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        // 返回空字符串，标签为SHOW_VALUE
        intent.putExtra("SHOW_VALUE", "");
        activity.setResult(909, intent);
        activity.finish();
    }
}
