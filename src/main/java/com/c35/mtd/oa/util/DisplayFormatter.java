package com.c35.mtd.oa.util;

import android.content.Context;

import com.c35.mtd.oa.R;

/**
 * 办理时限的显示, as the detail title shows it after the affair's title: "(3天)".
 */
public final class DisplayFormatter {

    /**
     * "" when there is no limit (blank or 0). The unit "day", "hour" or "minute" is shown with
     * the app's label; any other unit text is shown as it is.
     */
    public static String format(Context context, String timeLimit, String timeLimitUnit) {
        if (timeLimit == null || "".equals(timeLimit.trim()) || "0".equals(timeLimit.trim())) {
            return "";
        }
        String unit = timeLimitUnit == null ? "" : timeLimitUnit;
        if ("day".equals(unit)) {
            unit = context.getString(R.string.days);
        } else if ("hour".equals(unit)) {
            unit = context.getString(R.string.hours);
        } else if ("minute".equals(unit)) {
            unit = context.getString(R.string._minutes);
        }
        return "(" + timeLimit.trim() + unit + ")";
    }
}
