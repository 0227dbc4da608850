/*
 * Tests the sum, average, deviation and extreme functions in two ways: through the parser with
 * eval, and by calling the classes directly with Values argument arrays. The tests pin down which
 * inputs are skipped, counted as zero, passed on as error values, or thrown as FormulaException.
 */
package formula.functions;

import static formula.functions.Values.CTX;
import static formula.functions.Values.args;
import static formula.functions.Values.array;
import static formula.functions.Values.eval;
import static formula.functions.Values.num;
import static formula.functions.Values.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import calc.formula.engine.EmptyValue;
import calc.formula.engine.FormulaException;

import org.junit.Test;

public class AggregateFunctionsTest {

    @Test
    public void sums() throws Exception {
        assertEquals("6", eval("SUM(1, 2, 3)"));
        // text counts as zero
        assertEquals("1", eval("SUM(1, \"a\")"));
        // array takes rows, then columns, then items. The outer 1x2 array holds 2 and a 1x2 array
        // of 3 and 4, so nested arrays are summed through: 1 + 2 + 3 + 4 = 10.
        assertEquals(10, number(new SumAll().evaluate(CTX, args(1, array(1, 2, 2, array(1, 2, 3, 4))))), 0);
        assertEquals("25", eval("SUMSQ(3, 4)"));
        // 1² + 2² + 3² + 4² = 30.
        assertEquals(30, number(new SumSquares().evaluate(CTX, args(array(2, 2, 1, 2, 3, 4)))), 0);
    }

    @Test
    public void averages() throws Exception {
        assertEquals("5", eval("AVERAGE(2, 4, 9)"));
        // The mean is 5 and the absolute deviations are 3, 1 and 4, giving 8/3.
        assertEquals(8.0 / 3, num("AVEDEV(2, 4, 9)"), 1e-12);
        // empty cells and text inside an array are skipped
        assertEquals(3, number(new Average().evaluate(CTX, args(array(1, 4, 2, "x", EmptyValue.EMPTY, 4)))), 0);
        // Only 2 and 4 count; the mean is 3 and each deviation is 1.
        assertEquals(1, number(new AveDev().evaluate(CTX, args(array(1, 3, 2, "x", 4)))), 0);
        // With no numbers there is no count to divide by.
        assertEquals("#DIV/0!", eval("AVERAGE(,)"));
        assertEquals("#DIV/0!", eval("AVEDEV(,)"));
        // An error value in an argument becomes the result.
        assertEquals("#NUM!", eval("AVERAGE(LN(0), 1)"));
        // Text or booleans passed directly throw, while text inside an array is skipped and SUM
        // counts text as zero.
        String[] bad = { "AVERAGE(\"a\")", "AVEDEV(\"a\")", "AVERAGE(NOT(1))" };
        for (int i = 0; i < bad.length; i++) {
            try {
                eval(bad[i]);
                fail(bad[i]);
            } catch (FormulaException expected) {
            }
        }
    }

    @Test
    public void maxAndMin() throws Exception {
        assertEquals("5", eval("MAX(1, 5, 3)"));
        assertEquals("2", eval("MIN(4, 2, 8)"));
        assertEquals("9", eval("MAX(NOT(0), 9)"));
        // The 1x2 array holds -3 and 0, so the minimum is -3.
        assertEquals(-3, number(new Min().evaluate(CTX, args(1, array(1, 2, -3, 0)))), 0);
        // the first error is the result
        assertEquals("#DIV/0!", eval("MAX(1, 1/0, 5)"));
        // MIN gives #VALUE! as a value for text instead of throwing, unlike AVERAGE.
        assertEquals("#VALUE!", eval("MIN(1, \"a\")"));
    }

    @Test
    public void aggregatesStartFromTheExtremes() throws Exception {
        // The numbers are 3, 7 and -1, giving a maximum of 7 and a minimum of -1.
        assertEquals(7, number(new MaxAggregate().evaluate(CTX, args(3, array(1, 2, 7, -1)))), 0);
        assertEquals(-1, number(new MinAggregate().evaluate(CTX, args(3, array(1, 2, 7, -1)))), 0);
        // With no usable numbers the result stays at the starting extreme, and the text "a" is
        // ignored.
        assertEquals(-Double.MAX_VALUE, number(new MaxAggregate().evaluate(CTX, args("a"))), 0);
        assertEquals(Double.MAX_VALUE, number(new MinAggregate().evaluate(CTX, args())), 0);
    }
}
