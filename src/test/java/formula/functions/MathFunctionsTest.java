/*
 * Compares trigonometric, logarithmic, rounding, date-serial and statistical results with fixed
 * reference values within E. Most go through num and eval, which parse the printed result, so
 * errors are checked as strings such as "#NUM!".
 */
package formula.functions;

import static formula.functions.Values.CTX;
import static formula.functions.Values.args;
import static formula.functions.Values.eval;
import static formula.functions.Values.num;
import static formula.functions.Values.number;
import static org.junit.Assert.assertEquals;

import calc.formula.engine.util.MathUtil;

import org.junit.Test;

public class MathFunctionsTest {

    private static final double E = 1e-9;

    @Test
    public void trigonometry() throws Exception {
        assertEquals(1.5574077246549, num("TAN(1)"), E);
        assertEquals(0.761594155955765, num("TANH(1)"), E);
        assertEquals(0.785398163397448, num("ATAN(1)"), E);
        // the first argument is x
        assertEquals(Math.PI / 2, num("ATAN2(0, 1)"), E);
        assertEquals(0.881373587019543, num("ASINH(1)"), E);
        assertEquals(0.549306144334055, num("ATANH(0.5)"), E);
    }

    @Test
    public void logarithms() throws Exception {
        assertEquals(0.693147180559945, num("LN(2)"), E);
        assertEquals(3, num("LOG10(1000)"), E);
        // LOG(8, 2.5) is ln 8 / ln 2.5 ≈ 2.0794 / 0.9163 ≈ 2.2694, and LOG with one argument uses
        // base 10.
        assertEquals(3, num("LOG(8, 2)"), E);
        assertEquals(2.269412392, num("LOG(8, 2.5)"), E);
        assertEquals(2, num("LOG(100)"), E);
        assertEquals("#NUM!", eval("LOG(-1)"));
        // Base 0 is rejected as #NUM!, and base 1 makes ln 1 = 0 the divisor.
        assertEquals("#NUM!", eval("LOG(8, 0)"));
        assertEquals("#DIV/0!", eval("LOG(8, 1)"));
    }

    @Test
    public void roundingAndRemainders() throws Exception {
        // half away from zero, 0 digits by default
        assertEquals("3", eval("ROUND(2.567)"));
        // -2.25 goes away from zero to -2.3, and a digit count of -2 rounds to hundreds.
        assertEquals("-2.3", eval("ROUND(-2.25, 1)"));
        assertEquals("12300", eval("ROUND(12345, -2)"));
        assertEquals("#NUM!", eval("ROUND(Infinity, 1)"));
        // ODD rounds away from zero to the next odd integer: 2 → 3, -2.5 → -3, 0 → 1, -0.5 → -1.
        assertEquals("3", eval("ODD(2)"));
        assertEquals("-3", eval("ODD(-2.5)"));
        assertEquals("1", eval("ODD(0)"));
        assertEquals("-1", eval("ODD(-0.5)"));
        // The result has the divisor's sign: -7 mod 3 = 2 and 7 mod -3 = -2.
        assertEquals("2", eval("MOD(-7, 3)"));
        assertEquals("-2", eval("MOD(7, -3)"));
        assertEquals("#DIV/0!", eval("MOD(5, 0)"));
    }

    @Test
    public void dateSerials() throws Exception {
        // The fraction 0.5625 of a day is 13.5 hours, so 13:30 gives 30. Likewise 0.7 of a day is
        // 16.8 hours, which is 16:48.
        assertEquals("30", eval("MINUTE(1.5625)"));
        assertEquals("48", eval("MINUTE(0.7)"));
        // 25 h 30 min 36 s is 91836 s, which wraps past one day to 5436 s. Passing 86400 seconds
        // as the third argument gives #NUM!.
        assertEquals(5436.0 / 86400, num("TIME(25, 30, 36)"), E);
        assertEquals("#NUM!", eval("TIME(0, 0, 86400)"));
        assertEquals("#VALUE!", eval("TIME(0, \"a\", 0)"));
        // NOW is checked against a serial taken just before, within one second.
        double before = MathUtil.toSerialDate(System.currentTimeMillis());
        double now = num("NOW()");
        assertEquals(before, now, 1.0 / 86400);
        // 1970-01-01 00:00 local time is serial 25569
        long epochLocal = -java.util.TimeZone.getDefault().getOffset(0L);
        assertEquals(25569.0, MathUtil.toSerialDate(epochLocal), E);
    }

    @Test
    public void statistics() throws Exception {
        // Four values are needed; three give #DIV/0!, and so do four equal values, which have zero
        // spread.
        assertEquals(-1.2, num("KURT(1, 2, 3, 4)"), E);
        assertEquals("#DIV/0!", eval("KURT(1, 2, 3)"));
        assertEquals("#DIV/0!", eval("KURT(2, 2, 2, 2)"));
        assertEquals(0.5, number(new NormalCdfApprox().evaluate(CTX, args(0))), 1e-7);
        // The results at ±1.96 are symmetric and add to 1.
        assertEquals(0.975002, number(new NormalCdfApprox().evaluate(CTX, args(1.96))), 1e-6);
        assertEquals(0.024998, number(new NormalCdfApprox().evaluate(CTX, args(-1.96))), 1e-6);
        assertEquals(16.0 / 12, number(new ScaledRatio().evaluate(CTX, args(5, 1, 3, 2))), E);
    }
}
