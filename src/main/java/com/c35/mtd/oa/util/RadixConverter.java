package com.c35.mtd.oa.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 进制转换: splits a number into its digits in the given radix.
 */
public class RadixConverter {

    /**
     * Digits of num in the given radix, lowest first: 1203 in radix 10 gives [3, 0, 2, 1], and
     * 0 gives an empty list.
     */
    protected static List<Integer> toDigits(long num, int radix) {
        List<Integer> digits = new ArrayList<Integer>();
        while (num > 0) {
            digits.add(Integer.valueOf((int) (num % radix)));
            num = num / radix;
        }
        return digits;
    }
}
