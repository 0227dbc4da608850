/*
 * Shows a date picker seeded from the launching intent and keeps a title line in step with it: the
 * chosen date in the app's date format, followed by a weekday name. onCreate reads the extras,
 * converts the month to zero-based, starts the picker and draws the first title. The date-change
 * listener then overwrites the year, month and day fields and redraws the title the same way.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DaypickerSelectorActivity extends BaseActivity {

	private Button setButton;
	private Button calendarButton;
	private TextView titleView;
	
	DatePicker datePicker;

	/**
	 * 入口id
	 */
	int tagId;
	/**
	 * Hold the picker's current selection with a zero-based month; each date change rewrites all
	 * three.
	 */
	int year;
	int month;
	int day;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.day_picker);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				tagId = extras.getInt("TAG_ID");
				year = extras.getInt("YEAR");
				// The intent carries a one-based month while DatePicker and Date count from zero,
				// so an extra MONTH of 3 is stored as 2.
				month = extras.getInt("MONTH") - 1;
				day = extras.getInt("DAY");
			}
		}

		setButton = (Button) findViewById(R.id.set_bt);
		calendarButton = (Button) findViewById(R.id.cal_bt);
		datePicker = (DatePicker) findViewById(R.id.dPicker);
		datePicker.init(year, month, day, dateChangedListener);
		
		titleView = (TextView) findViewById(R.id.daypicker_title);		
		
		SimpleDateFormat fmt_date = new SimpleDateFormat(getString(R.string.date_format),
				Locale.getDefault());

		// The deprecated Date constructor takes years since 1900, so the calendar year is offset
		// before building it.
		Date curDate = new Date(year - 1900, month, day);
		String dateStr = fmt_date.format(curDate);
		
		Date date = new Date(year - 1900, month, day);
		String[] weeks = new String[] {
			getString(R.string.sun), getString(R.string.mon), getString(R.string.tue), getString(R.string.web), 
			getString(R.string.thurs), getString(R.string.fri), getString(R.string.sat)
		};
		
		String weekday = "";
		Calendar calendar = Calendar.getInstance();	
		calendar.setTime(date);	
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		// weeks array, which starts at Sunday; a Wednesday gives 4 - 1 = 3.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if(dayOfWeek < 0) dayOfWeek = 0;
		weekday = weeks[dayOfWeek];
		
		titleView.setText(dateStr + "  " + weekday);

		setButton.setOnClickListener(new DaypickerOkClickListener(this));
		calendarButton.setOnClickListener(new DaypickerCancelClickListener(this));
	}
	
	/**
	 * This is built as a field initializer, so it already exists when onCreate passes it to
	 * datePicker.init. The month it receives is already zero-based, so unlike onCreate it stores
	 * that month unchanged.
	 */
	DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
		public void onDateChanged(DatePicker view, int newYear,
				int newMonth, int newDay) {
			// when did picker slide to year, month, day
			year = newYear;
			month = newMonth;
			day = newDay;
			
			SimpleDateFormat fmt_date = new SimpleDateFormat(getString(R.string.date_format),
					Locale.getDefault());

			Date curDate = new Date(year - 1900, month, day);
			String dateStr = fmt_date.format(curDate);
			
			Date date = new Date(year - 1900, month, day);
			String[] weeks = new String[] {
				getString(R.string.sun), getString(R.string.mon), getString(R.string.tue), getString(R.string.web), 
				getString(R.string.thurs), getString(R.string.fri), getString(R.string.sat)
			};
			
			String weekday = "";
			Calendar calendar = Calendar.getInstance();	
			calendar.setTime(date);	
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			if(dayOfWeek < 0) dayOfWeek = 0;
			weekday = weeks[dayOfWeek];
			
			titleView.setText(dateStr + "  " + weekday);			
		}
	};


}
