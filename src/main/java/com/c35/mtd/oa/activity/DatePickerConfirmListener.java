/*
 * Turns the picker wheels into one display string when the confirm button is pressed. The
 * activity's formatType decides how many wheels are read, from one to six, and which separators
 * join them; the text is returned under SHOW_VALUE with result code 909 before the picker
 * finishes. Wheel values are appended as the wheels report them, so any zero padding comes from
 * the wheel adapters. A formatType with no case leaves the string empty, which the caller receives
 * just like a cancel.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;

final class DatePickerConfirmListener implements android.view.View.OnClickListener {
	final DatePickerActivity activity;

	DatePickerConfirmListener(DatePickerActivity datepickeractivity) {
		activity = datepickeractivity;
	}

	public final void onClick(View view) {
		// Each builder starts from this empty string, so the result is only what the single
		// matching case appends.
		String s_1 = "";
		// 根据格式类型产生不同日期串
		switch (activity.formatType) {
		default:
			break;

		// Month and day: wheels 3 and 15 give 3月15日; case 2 builds the same text.
		case 1: // '\001'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("月").append(
                    activity.secondWheel.getCurrentValue()).append("日").toString();
			break;

		// Year, month and day: 2024, 5 and 1 give 2024年5月1日; case 7 is identical.
		case 6: // '\006'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("年").append(
                    activity.secondWheel.getCurrentValue()).append("月").append(
					activity.thirdWheel.getCurrentValue()).append("日").toString();
			break;

		// Year and month only, e.g. 2024年5月; no third wheel is read.
		case 0: // '\0'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("年").append(
                    activity.secondWheel.getCurrentValue()).append("月").toString();
			break;

		// Six wheels into a full date and time with a space after 日, e.g. 2024年5月1日 8时30分0秒; case
		// 17 is identical.
		case 16: // '\020'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("年").append(
                    activity.secondWheel.getCurrentValue()).append("月").append(
                    activity.thirdWheel.getCurrentValue()).append("日 ").append(
                    activity.fourthWheel.getCurrentValue()).append("时").append(
                    activity.fifthWheel.getCurrentValue()).append("分").append(
                    activity.sixthWheel.getCurrentValue()).append("秒").toString();
			break;

		// Same text as case 16, including the space after 日.
		case 17: // '\021'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("年").append(
                    activity.secondWheel.getCurrentValue()).append("月").append(
                    activity.thirdWheel.getCurrentValue()).append("日 ").append(
                    activity.fourthWheel.getCurrentValue()).append("时").append(
                    activity.fifthWheel.getCurrentValue()).append("分").append(
                    activity.sixthWheel.getCurrentValue()).append("秒").toString();
			break;

		// Two wheels joined by a dash: 5 and 1 give 5-1.
		case 3: // '\003'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("-").append(
					activity.secondWheel.getCurrentValue()).toString();
			break;

		// Just the first wheel's value, with no unit added.
		case 19: // '\023'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).toString();
			break;

		// First wheel with 年 appended, e.g. 2024年.
		case 20: // '\024'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("年").toString();
			break;

		// Two wheels joined by a colon, e.g. 8:30.
		case 4: // '\004'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append(":").append(
					activity.secondWheel.getCurrentValue()).toString();
			break;

		// Hour and minute, e.g. 8时30分.
		case 5: // '\005'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("时").append(
                    activity.secondWheel.getCurrentValue()).append("分").toString();
			break;

		// Same year-month-day text as case 6.
		case 7: // '\007'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("年").append(
                    activity.secondWheel.getCurrentValue()).append("月").append(
					activity.thirdWheel.getCurrentValue()).append("日").toString();
			break;

		// Three wheels with dashes, e.g. 2024-5-1; case 9 builds the same string.
		case 8: // '\b'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("-").append(
                    activity.secondWheel.getCurrentValue()).append("-").append(
					activity.thirdWheel.getCurrentValue()).toString();
			break;

		case 9: // '\t'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("-").append(
                    activity.secondWheel.getCurrentValue()).append("-").append(
					activity.thirdWheel.getCurrentValue()).toString();
			break;

		// Three wheels with colons, e.g. 8:30:0; case 11 is identical.
		case 10: // '\n'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append(":").append(
                    activity.secondWheel.getCurrentValue()).append(":").append(
					activity.thirdWheel.getCurrentValue()).toString();
			break;

		case 11: // '\013'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append(":").append(
                    activity.secondWheel.getCurrentValue()).append(":").append(
					activity.thirdWheel.getCurrentValue()).toString();
			break;

		// Hour, minute and second, e.g. 8时30分0秒.
		case 12: // '\f'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("时").append(
                    activity.secondWheel.getCurrentValue()).append("分").append(
                    activity.thirdWheel.getCurrentValue()).append("秒").toString();
			break;

		// Four wheels as a dash pair, a space and a colon pair, e.g. 5-1 8:30.
		case 13: // '\r'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("-").append(
                    activity.secondWheel.getCurrentValue()).append(" ").append(
                    activity.thirdWheel.getCurrentValue()).append(":").append(
					activity.fourthWheel.getCurrentValue()).toString();
			break;

		// Five wheels as date and time, e.g. 2024-5-1 8:30; case 21 builds the same string.
		case 14: // '\016'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("-").append(
                    activity.secondWheel.getCurrentValue()).append("-").append(
                    activity.thirdWheel.getCurrentValue()).append(" ").append(
                    activity.fourthWheel.getCurrentValue()).append(":").append(
					activity.fifthWheel.getCurrentValue()).toString();
			break;

		// Six wheels as a dash date plus a colon time, e.g. 2024-5-1 8:30:0.
		case 15: // '\017'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("-").append(
                    activity.secondWheel.getCurrentValue()).append("-").append(
                    activity.thirdWheel.getCurrentValue()).append(" ").append(
                    activity.fourthWheel.getCurrentValue()).append(":").append(
                    activity.fifthWheel.getCurrentValue()).append(":").append(
					activity.sixthWheel.getCurrentValue()).toString();
			break;

		// Each part is preceded by %, and the text ends in a space: 2024, 5 and 1 give
		// %2024年%5月%1日 followed by a space.
		case 18: // '\022'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append("%").append(
                    activity.firstWheel.getCurrentValue()).append("年%").append(
                    activity.secondWheel.getCurrentValue()).append("月%").append(
                    activity.thirdWheel.getCurrentValue()).append("日 ").toString();
			break;

		case 2: // '\002'
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("月").append(
					activity.secondWheel.getCurrentValue()).append("日").toString();
			break;

		case 21:
			s_1 = (new StringBuilder(String.valueOf(s_1))).append(
                    activity.firstWheel.getCurrentValue()).append("-").append(
                    activity.secondWheel.getCurrentValue()).append("-").append(
                    activity.thirdWheel.getCurrentValue()).append(" ").append(
                    activity.fourthWheel.getCurrentValue()).append(":").append(
					activity.fifthWheel.getCurrentValue()).toString();
			break;
		}
		Intent intent = new Intent();
		// 将选择日期串放入intent，标签为SHOW_VALUE
		intent.putExtra("SHOW_VALUE", s_1);
		// Both this button and the cancel button return 909, so the caller tells a pick from a
		// cancel only by the SHOW_VALUE text, which is empty on cancel and for unlisted formats.
		activity.setResult(909, intent);
		activity.finish();
	}
}
