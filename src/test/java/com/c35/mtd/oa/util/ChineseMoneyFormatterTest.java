/*
 * Checks that ChineseMoneyFormatter.toChineseAmount turns a decimal amount string into capital
 * Chinese numerals with units. It covers where 零 goes, the units after 元 and input that is not a
 * number.
 */
package com.c35.mtd.oa.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The capital amount shown for a "text-formalmoney" field (BaseActivity.getFieldValue,
 * AffairInfoView, FormatFocusListener).
 */
public class ChineseMoneyFormatterTest {

    @Test
    public void writesZerosOnlyWhereDigitsAreSkipped() {
        // The hundreds and tens places of 1005 are both empty, and together they give a single 零
        // before 伍, not one per digit.
        assertEquals("壹仟零伍元整", ChineseMoneyFormatter.toChineseAmount("1005"));
        assertEquals("壹拾万零壹元整", ChineseMoneyFormatter.toChineseAmount("100001"));
        assertEquals("贰仟万元整", ChineseMoneyFormatter.toChineseAmount("20000000"));
    }

    @Test
    public void writesJiaoFenLiAfterYuan() {
        // A zero 角 digit becomes 零 before 伍分, and a third decimal digit is written in 厘.
        assertEquals("壹元零伍分", ChineseMoneyFormatter.toChineseAmount("1.05"));
        assertEquals("叁元壹角肆分壹厘", ChineseMoneyFormatter.toChineseAmount("3.141"));
        assertEquals("伍角", ChineseMoneyFormatter.toChineseAmount("0.5"));
    }

    @Test
    public void leavesTextThatIsNoAmountUnchanged() {
        assertEquals("12a", ChineseMoneyFormatter.toChineseAmount("12a"));
    }
}
