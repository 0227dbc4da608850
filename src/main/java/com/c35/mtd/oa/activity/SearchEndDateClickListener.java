/*
 * Click handler for the search end-date field that opens DatePickerActivity in yyyy-MM-dd format.
 * The picker is seeded with the field's text, or today's date if the field is empty, and its
 * result comes back under request code 2.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;

import com.c35.mtd.oa.util.CommonUtils;

final class SearchEndDateClickListener
    implements android.view.View.OnClickListener {

	SearchEndDateClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // A startYear of 0 makes the activity run initToday before the picker opens.
        if (activity.startYear == 0)
            activity.initToday();
        String dateValue = activity.endTimeEdit.getText().toString();
        if ("".equals(dateValue))
            dateValue = CommonUtils.getCurrentDate();
        Intent newIntent = new Intent(activity, DatePickerActivity.class);
        newIntent.putExtra("DATE_VALUE", dateValue);
        newIntent.putExtra("DATE_FORMAT", "yyyy-MM-dd");
        // Request code 2 separates this pick from the start-date pick, which uses 1.
        activity.startActivityForResult(newIntent, 2);
    }

    final SearchActivity activity;
}
