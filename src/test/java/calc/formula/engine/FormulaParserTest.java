/*
 * Runs formulas through FormulaParser.evaluate with a new EvalContext each time and compares the
 * result's text, so numbers, booleans and error values are all checked as strings; malformed input
 * must throw FormulaException instead of yielding a value.
 */
package calc.formula.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The formulas TableActivity evaluates: cell numbers as Double.toString writes them, put in
 * parentheses, joined by operators and function calls.
 */
public class FormulaParserTest {

    private static String eval(String formula) throws FormulaException {
        return FormulaParser.evaluate(formula, new EvalContext()).toString();
    }

    @Test
    public void arithmeticOnTableCellText() throws Exception {
        // Multiplication binds first: 5 - (-6) = 11.
        assertEquals(11.0, Double.parseDouble(eval("(5.0)-(-2.0)*(3.0)")), 0);
        assertEquals(2500000.0, Double.parseDouble(eval("(1.0E7)/(4.0)")), 0);
        assertEquals(1.5E-4, Double.parseDouble(eval("(1.0E-4) + 0.5e-4")), 1e-12);
        // Unary minus applies to (1+2), then times 3 gives -9.
        assertEquals("-9", eval("-(1+2)*3"));
        assertEquals("1.5", eval("3/2"));
        assertEquals("#NUM!", eval("(-Infinity)+1"));
    }

    @Test
    public void functionCallsNestAndTakeEmptyArguments() throws Exception {
        assertEquals("7", eval("SUM(1, mod(7,4)) * 2 - 1"));
        assertEquals("TRUE", eval("AND(1,,2)"));
        assertEquals("abc", eval("LOWER(\"ABC\")"));
    }

    @Test
    public void errorsAreValuesThatDoNotReadAsNumbers() throws Exception {
        // 2-2 is 0, so division yields the error value instead of throwing.
        assertEquals("#DIV/0!", eval("1/(2-2)"));
        assertEquals("#NUM!", eval("LOG(-1)+1"));
        assertEquals("#NUM!", eval("LN(-1)"));
        // an error argument read as a number or text is the result
        assertEquals("16", eval("TYPE(LN(1/0))"));
        assertEquals("#DIV/0!", eval("LEFT(1/0)"));
        assertEquals("#VALUE!", eval("1+\"x\""));
        // Numeric text converts to a number: 2 * 3 = 6.
        assertEquals("6", eval("\"2\"*3"));
    }

    @Test
    public void arrayConstantsAndBooleans() throws Exception {
        // Element-wise products summed: 5 + 12 + 21 + 32 = 70.
        assertEquals("70", eval("SUMPRODUCT({1,2;3,4}, {5,6;7,8})"));
        // TRANSPOSE gives {1,3;2,4}; differences 0, -1, 1, 0 square to a sum of 2.
        assertEquals("2", eval("SUMXMY2({1,2;3,4}, TRANSPOSE({1,2;3,4}))"));
        assertEquals("30", eval("SUMX2PY2({1,-2}, {3,4})"));
        // Only 2 and 3 pass the >1 test, summing to 5.
        assertEquals("5", eval("SUMIF({1;2;3}, \">1\")"));
        assertEquals("64", eval("TYPE({\"a\",TRUE})"));
        assertEquals("TRUE", eval("AND(TRUE, NOT(false))"));
        assertEquals("4", eval("TYPE(FALSE)"));
    }

    @Test
    public void malformedFormulasThrow() {
        // Includes ragged array constants, where rows or columns differ in length.
        String[] bad = { "1+", "(1", "1 2", "FOO(1)", "x", "SUM(1", "TAN(1,2)", "\"a", "{}", "{1,2;3}", "{1;2,3}", "{1,2" };
        for (int i = 0; i < bad.length; i++) {
            try {
                eval(bad[i]);
                fail(bad[i]);
            } catch (FormulaException expected) {
            }
        }
    }
}
