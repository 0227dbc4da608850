package com.c35.mtd.oa.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Lunar (农历) date of a Gregorian day. The SDK's ChineseCalendar does the calendar arithmetic;
 * this class only names the result.
 */
public class LunarCalendar {
    private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八",
            "九", "十", "冬", "腊" };
    private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九",
            "十" };
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

    int lunarMonth; // 1-12
    boolean leapMonth;
    int lunarDay; // 1-30

    public LunarCalendar(Calendar c) {
        ChineseCalendar cc = new ChineseCalendar(c.getTime());
        lunarMonth = cc.get(ChineseCalendar.MONTH) + 1;
        leapMonth = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        lunarDay = cc.get(ChineseCalendar.DAY_OF_MONTH);
    }

    /**
     * Day text of a cell: 初一 … 初十, 十一 … 二十, 廿一 … 廿九, 三十.
     */
    public String getLunarDayText() {
        if (lunarDay <= 10) {
            return "初" + DIGITS[lunarDay - 1];
        } else if (lunarDay < 20) {
            return "十" + DIGITS[lunarDay - 11];
        } else if (lunarDay == 20) {
            return "二十";
        } else if (lunarDay < 30) {
            return "廿" + DIGITS[lunarDay - 21];
        }
        return "三十";
    }

    /**
     * Lunar month and day of a Gregorian day (month 1-based), e.g. 正月初一 or 闰四月十五.
     */
    public static String getLunarDate(int year, int month, int day) {
        LunarCalendar lc = new LunarCalendar(dayOf(year, month - 1, day));
        return (lc.leapMonth ? "闰" : "") + MONTH_NAMES[lc.lunarMonth - 1] + "月"
                + lc.getLunarDayText();
    }

    /**
     * 0 = Sunday … 6 = Saturday.
     */
    public static int getWeekdayIndex(Calendar c) {
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Stem-branch name of the lunar year that begins in the given Gregorian year, e.g. 甲辰 for
     * 2024.
     */
    public static String getLunarYearName(int year) {
        int n = cycleIndex(year);
        return "" + STEMS.charAt(n % 10) + BRANCHES.charAt(n % 12);
    }

    /**
     * Zodiac animal of the lunar year that begins in the given Gregorian year, e.g. 龙 for 2024.
     */
    public static String getLunarYearZodiac(int year) {
        return "" + ZODIAC.charAt(cycleIndex(year) % 12);
    }

    /** 0-59 position in the sixty-year cycle (0 = 甲子) of the lunar year current in June. */
    private static int cycleIndex(int year) {
        return new ChineseCalendar(dayOf(year, Calendar.JUNE, 1).getTime())
                .get(ChineseCalendar.YEAR) - 1;
    }

    private static Calendar dayOf(int year, int month0, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month0, day);
        return c;
    }
}
