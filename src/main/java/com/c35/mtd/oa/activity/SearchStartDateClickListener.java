/*
 * Click handler for the search start-date field that opens DatePickerActivity in yyyy-MM-dd
 * format. The picker is seeded with the field's text, or today's date if the field is empty, and
 * its result comes back under request code 1.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;

import com.c35.mtd.oa.util.CommonUtils;

final class SearchStartDateClickListener
    implements android.view.View.OnClickListener {

	SearchStartDateClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Unlike the end-date handler, this one tests year rather than startYear before calling
        // initToday.
        if (activity.year == 0)
            activity.initToday();
        String dateValue = activity.startTimeEdit.getText().toString();
        if ("".equals(dateValue))
            dateValue = CommonUtils.getCurrentDate();
        Intent newIntent = new Intent(activity, DatePickerActivity.class);
        newIntent.putExtra("DATE_VALUE", dateValue);
        newIntent.putExtra("DATE_FORMAT", "yyyy-MM-dd");
        // Request code 1 separates this pick from the end-date pick, which uses 2.
        activity.startActivityForResult(newIntent, 1);
    }

    final SearchActivity activity;
}
