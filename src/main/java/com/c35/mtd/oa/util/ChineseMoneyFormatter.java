/*
 * Turns a decimal money string into Chinese uppercase amount words. The integer part is split into
 * four-digit sections. formatSection renders each section with digit names and the 拾/佰/仟 units,
 * and the sections are joined with the units 万, 亿 and 万 (for the fourth section). toChineseAmount
 * inserts 零 for gaps between sections. formatDecimal renders up to three fraction digits with 角, 分
 * and 厘, and the parts are joined with 元, plus 整 when there is no fraction text.
 */
package com.c35.mtd.oa.util;

import java.util.List;

/**
 * 人民币小写格式转换成大写工具
 */
public final class ChineseMoneyFormatter extends RadixConverter {

    /**
     * 数值数字
     */
    private static final String[] DIGIT_NAMES = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    /**
     * 小节单位
     */
    private static final String[] SMALL_UNITS = {"", "拾", "佰", "仟"};

    /**
     * 大节单位
     */
    private static final String[] BIG_UNITS = {"", "万", "亿", "万"};

    /**
     * 小数单位
     */
    private static final String[] DECIMAL_UNITS = {"元", "角", "分", "厘"};

    /**
     * Index i of the digit list is treated as the digit for 10 to the power i, and it takes
     * SMALL_UNITS[i]. A zero adds 零 only when a nonzero digit follows it, and at most once per
     * section. Example 1005 with digits [5,0,0,1]: 壹仟, nothing for the hundreds, 零 for the tens
     * because the ones digit is 5, then 伍, giving 壹仟零伍.
     */
    private static String formatSection(int section) {
        // A section holds at most four digits, one per SMALL_UNITS entry.
        if (section > 9999) {
            throw new RuntimeException("数字大于999!");
        }

        String str = "";
        List<Integer> digits = toDigits(section, 10);
        if (digits.size() > 0) {
            boolean isZeroEnd = false;
            for (int i = digits.size() - 1; i >= 0; i--) {
                if (digits.get(i) != 0) {
                    str += DIGIT_NAMES[digits.get(i)] + SMALL_UNITS[i];
                } else if (!isZeroEnd) {
                    if (i > 0 && digits.get(i - 1) != 0) {
                        str += DIGIT_NAMES[0];
                        isZeroEnd = true;
                    }
                }
            }
        }
        return str;
    }

    public static String toChineseAmount(String num) {
        // Accepts 1 to 14 integer digits with an optional point and at most three fraction digits;
        // any other input is returned unchanged.
        if (!num.isEmpty() && num.matches("\\d{1,14}(\\.\\d{0,3})?")) {
            String[] amounts = new String[2];

            if (!String.valueOf(Long.parseLong(num.split("\\.")[0])).isEmpty()) {
                int pos = num.indexOf(".");
                if (pos > 0) {
                    amounts[0] = num.substring(0, pos);
                    amounts[1] = num.substring(pos + 1);
                } else if (pos == 0) {
                    amounts[0] = "";
                    amounts[1] = num.substring(1);
                } else {
                    amounts[0] = num;
                    amounts[1] = "";
                }
            }

            // 转换节
            List<Integer> sectionNums = toDigits(Long.parseLong(amounts[0]), 10000);
            StringBuilder str = new StringBuilder();
            boolean isZeroEnd = false;
            // Sections are walked from the highest down. 零 goes before a nonzero section below the
            // top that has fewer than four digits, unless a zero gap already added one. Example
            // 100005: sections 10 and 5 give 壹拾万, then 零 because 5 is below 1000, then 伍, and
            // later 元整.
            for (int i = sectionNums.size() - 1; i >= 0; i--) {
                if (sectionNums.get(i) > 0) {
                    if (i < sectionNums.size() - 1 && sectionNums.get(i) < 1000 && !isZeroEnd) {
                        str.append(DIGIT_NAMES[0]);
                    }

                    str.append(formatSection(sectionNums.get(i))).append(BIG_UNITS[i]);
                    isZeroEnd = false;
                } else if (i > 0 && !isZeroEnd) {
                    // An empty 亿 section still writes 亿 when a higher section exists. Example
                    // 1000000000000 has sections 1,0,0,0: 壹万, then 亿 from this branch, giving
                    // 壹万亿元整.
                    if (i == 2) {
                        str.append(BIG_UNITS[2]);
                    }

                    if (sectionNums.get(i - 1) > 0) {
                        str.append(DIGIT_NAMES[0]);
                        isZeroEnd = true;
                    }
                }
            }

            String intStr = str.toString();
            num = amounts[1];
            String decimalStr = "";

            if (!intStr.isEmpty()) {
                intStr += DECIMAL_UNITS[0];
            }

            if (!num.isEmpty()) {
                decimalStr = formatDecimal(num);
            }

            // With no fraction text the amount ends in 整. A fraction without 角 gets a leading 零,
            // so 12.05 becomes 壹拾贰元零伍分 while 12.5 becomes 壹拾贰元伍角.
            if (decimalStr.isEmpty()) {
                if (!intStr.isEmpty()) {
                    intStr += "整";
                }
            } else if (!intStr.isEmpty() && decimalStr.indexOf(DECIMAL_UNITS[1]) == -1) {
                intStr = intStr + DIGIT_NAMES[0] + decimalStr;
            } else {
                intStr += decimalStr;
            }

            return intStr;
        } else {
            return num;
        }
    }

    /**
     * Reads the fraction digit by digit and skips zeros. It stops after the third digit so that
     * DECIMAL_UNITS[i + 1] stays in range.
     */
    private static String formatDecimal(String decimal) {
        int[] digits = new int[decimal.length()];
        for (int i = 0; i < decimal.length(); i++) {
            digits[i] = Integer.parseInt(decimal.substring(i, i + 1));
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0, ten = digits.length; i < ten; i++) {
            if (digits[i] != 0) {
                sb.append(DIGIT_NAMES[digits[i]]).append(DECIMAL_UNITS[i + 1]);
            }
            if (i == 2) {
                break;
            }
        }

        return sb.toString();
    }
}
