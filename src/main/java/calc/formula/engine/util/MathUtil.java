package calc.formula.engine.util;

import java.util.TimeZone;

public final class MathUtil {

    /**
     * Days from the spreadsheet epoch 1899-12-30 to 1970-01-01.
     */
    private static final double EPOCH_SERIAL = 25569.0D;

    private static final double MILLIS_PER_DAY = 86400000.0D;

    private MathUtil() {
    }

    /**
     * Serial day number of a moment in the local time zone; the fraction is the time of day.
     */
    public static double toSerialDate(long epochMillis) {
        return EPOCH_SERIAL + (epochMillis + TimeZone.getDefault().getOffset(epochMillis)) / MILLIS_PER_DAY;
    }

    /**
     * The conversions below have no definition the code shows; they pass the number on
     * unchanged.
     */
    public static double convert(double x) {
        return x;
    }

    public static double engineeringC(double x) {
        return x;
    }

    public static double engineeringD(double x) {
        return x;
    }
}
