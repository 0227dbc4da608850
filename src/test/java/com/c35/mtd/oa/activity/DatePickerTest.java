package com.c35.mtd.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.c35.mtd.oa.AppStart;
import com.c35.mtd.oa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search's start date opens the wheel date picker; the day wheel follows the month and the
 * leap years (2000 is one, 2100 is not), and the picked date comes back into the search form.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    @Test
    public void dayWheelFollowsMonthAndLeapYear() throws Exception {
        AppStart start = new AppStart();
        MainActivity main = start.main("zhangsan");
        main.getTabHost().setCurrentTabByTag("affairOwner");
        // the action bar's search button of this tab
        ((ViewGroup) main.findViewById(R.id.menuLayout)).getChildAt(1).performClick();
        AppStart.idle(0);
        SearchActivity search = (SearchActivity) AppStart.next(main.getCurrentActivity());
        search.startTimeEdit.setText("2000-03-29");
        search.startTimeEdit.performClick();
        Intent request = shadowOf(search).getNextStartedActivity();
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, request).setup().get();

        picker.secondWheel.setCurrentItem(1); // February of 2000 keeps the 29th
        assertEquals("29", picker.thirdWheel.getCurrentValue());
        picker.firstWheel.setCurrentItem(2100 - 1900); // February of 2100 has no 29th
        picker.findViewById(R.id.date_picker_ok).performClick();

        assertEquals(909, shadowOf(picker).getResultCode());
        search.onActivityResult(1, 909, shadowOf(picker).getResultIntent());
        assertEquals("2100-02-01", search.startTimeEdit.getText().toString());
        start.stop();
    }
}
