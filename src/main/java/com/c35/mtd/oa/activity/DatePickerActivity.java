/*
 * Builds up to six number wheels from a date format string and sets each one to the value parsed
 * from the input. onCreate matches DATE_FORMAT against FORMATS to get formatType and parses
 * DATE_VALUE strictly. It then gives each y/M/d/H/m/s field its own wheel in format order and
 * hides the remaining wheels. The wheel fields are package-visible so the confirm and change
 * listeners can reach them, and getDaysInMonth supplies a month's length.
 */
package com.c35.mtd.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.adapter.NumericWheelAdapter;
import com.c35.mtd.oa.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 滚轮日期时间选择。输入 DATE_VALUE（当前值）和 DATE_FORMAT（格式），以结果码 909 返回 SHOW_VALUE。
 */
public class DatePickerActivity extends BaseActivity {

	/**
	 * 下标即 formatType，每种格式的文字与 DatePickerConfirmListener 拼出的一致；
	 * 两位的 MM/dd/HH/mm/ss 用 "%02d" 补位
	 */
	private static final String[] FORMATS = { "yyyy年M月", "M月d日", "MM月dd日", "MM-dd", "HH:mm", "HH时mm分",
			"yyyy年M月d日", "yyyy年MM月dd日", "yyyy-M-d", "yyyy-MM-dd", "H:m:s", "HH:mm:ss", "HH时mm分ss秒",
			"MM-dd HH:mm", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy年M月d日 H时m分s秒",
			"yyyy年MM月dd日 HH时mm分ss秒", "%yyyy年%MM月%dd日 ", "yyyy", "yyyy年", "yyyy-M-d H:mm" };
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	WheelView firstWheel, secondWheel, thirdWheel, fourthWheel, fifthWheel, sixthWheel;
	/**
	 * Stays -1 when DATE_FORMAT is null or not in FORMATS; then no value is parsed and every wheel
	 * is hidden.
	 */
	int formatType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_picker);
		WheelView[] wheels = new WheelView[] { (WheelView) findViewById(R.id.wheel_first),
				(WheelView) findViewById(R.id.wheel_second), (WheelView) findViewById(R.id.wheel_third),
				(WheelView) findViewById(R.id.wheel_fourth), (WheelView) findViewById(R.id.wheel_fifth),
				(WheelView) findViewById(R.id.wheel_sixth) };
		firstWheel = wheels[0];
		secondWheel = wheels[1];
		thirdWheel = wheels[2];
		fourthWheel = wheels[3];
		fifthWheel = wheels[4];
		sixthWheel = wheels[5];
		findViewById(R.id.date_picker_ok).setOnClickListener(new DatePickerConfirmListener(this));
		findViewById(R.id.date_picker_cancel).setOnClickListener(new DatePickerCancelListener(this));

		String format = getIntent().getStringExtra("DATE_FORMAT");
		for (int i = 0; i < FORMATS.length; i++) {
			if (FORMATS[i].equals(format)) {
				formatType = i;
			}
		}
		Calendar calendar = Calendar.getInstance();
		String value = getIntent().getStringExtra("DATE_VALUE");
		if (formatType >= 0 && value != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
			// Strict parsing rejects values such as a 13th month instead of rolling them over.
			dateFormat.setLenient(false);
			try {
				calendar.setTime(dateFormat.parse(value));
			} catch (ParseException e) {
				// 不合格式的值从当前时间开始
			}
		}

		// 按格式里的字段依次装配滚轮：y 年，M 月，d 日，H 时，m 分，s 秒
		String fields = formatType >= 0 ? format.replaceAll("[^yMdHms]", " ").trim() : "";
		// Example: "yyyy-MM-dd" becomes "yyyy MM dd" and splits into three parts, so wheels four
		// to six are hidden. "%yyyy年%MM月%dd日 " gives the same parts because trim drops the ends.
		// Splitting on runs of spaces keeps every part non-empty, which charAt(0) and substring(0,
		// 1) rely on.
		String[] parts = "".equals(fields) ? new String[0] : fields.split(" +");
		for (int i = 0; i < wheels.length; i++) {
			if (i >= parts.length) {
				wheels[i].setVisibility(View.GONE);
				continue;
			}
			// A doubled letter such as MM asks for zero-padded labels; a single letter passes null
			// and keeps plain numbers.
			String pad = parts[i].length() > 1 ? "%02d" : null;
			char field = parts[i].charAt(0);
			int min = 0;
			int current;
			NumericWheelAdapter adapter;
			if (field == 'y') {
				min = START_YEAR;
				adapter = new NumericWheelAdapter(START_YEAR, END_YEAR);
				current = calendar.get(Calendar.YEAR);
			} else if (field == 'M') {
				min = 1;
				adapter = new NumericWheelAdapter(1, 12, pad);
				// Calendar months run from 0 to 11, so March (2) becomes 3, which is wheel item 2
				// once min 1 is subtracted.
				current = calendar.get(Calendar.MONTH) + 1;
			} else if (field == 'd') {
				min = 1;
				// The day wheel's size comes from the parsed or current month, not a fixed 31.
				adapter = new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), pad);
				current = calendar.get(Calendar.DAY_OF_MONTH);
			} else if (field == 'H') {
				adapter = new NumericWheelAdapter(0, 23, pad);
				current = calendar.get(Calendar.HOUR_OF_DAY);
			} else if (field == 'm') {
				adapter = new NumericWheelAdapter(0, 59, pad);
				current = calendar.get(Calendar.MINUTE);
			} else {
				adapter = new NumericWheelAdapter(0, 59, pad);
				current = calendar.get(Calendar.SECOND);
			}
			wheels[i].setAdapter(adapter);
			// Items are zero-based, so the value is offset by the range start: year 1900 is item
			// 0.
			wheels[i].setCurrentItem(current - min);
		}

		// 年、月变化时重算日的范围
		if (parts.length >= 3 && "y".equals(parts[0].substring(0, 1)) && "M".equals(parts[1].substring(0, 1))
				&& "d".equals(parts[2].substring(0, 1))) {
			// The day part's length picks the padded or unpadded listener, matching the day
			// wheel's labels.
			if (parts[2].length() > 1) {
				firstWheel.addChangingListener(new PaddedDayWheelRefreshListener(this));
				secondWheel.addChangingListener(new PaddedDayWheelRefreshListener(this));
			} else {
				firstWheel.addChangingListener(new DayWheelRefreshListener(this));
				secondWheel.addChangingListener(new DayWheelRefreshListener(this));
			}
		} else if (parts.length >= 2 && "M".equals(parts[0].substring(0, 1))
				&& "d".equals(parts[1].substring(0, 1))) {
			if (parts[1].length() > 1) {
				firstWheel.addChangingListener(new PaddedYearPickerListener(this));
			} else {
				firstWheel.addChangingListener(new YearPickerListener(this));
			}
		}
	}

	/**
	 * @param month 1 到 12
	 */
	static int getDaysInMonth(int year, int month) {
		// GregorianCalendar months are zero-based, hence month - 1; getDaysInMonth(1900, 2) gives
		// 28, since 1900 is not a Gregorian leap year.
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
