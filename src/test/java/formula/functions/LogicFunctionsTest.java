/*
 * Checks the logical functions and the argument-checking classes, mostly by calling them directly.
 * The local assertThrows expects a FormulaException and, if none comes, fails with the function's
 * simple class name. Returned error constants are compared by identity.
 */
package formula.functions;

import static formula.functions.Values.CTX;
import static formula.functions.Values.args;
import static formula.functions.Values.array;
import static formula.functions.Values.eval;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import calc.formula.engine.BooleanValue;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

import org.junit.Test;

/**
 * Logical functions and the argument checks that give error values or throw.
 */
public class LogicFunctionsTest {

    private static void assertThrows(Function f, Value[] args) {
        try {
            f.evaluate(CTX, args);
            fail(f.getClass().getSimpleName());
        } catch (FormulaException expected) {
        }
    }

    @Test
    public void andStopsAtFirstFalse() throws Exception {
        // NOT(0) passes a boolean TRUE, which counts as true.
        assertEquals("TRUE", eval("AND(1, NOT(0))"));
        assertEquals("FALSE", eval("AND(1, 0)"));
        // the text argument would throw if it were reached
        assertEquals("FALSE", eval("AND(0, \"x\")"));
        // Each element of the 1x2 array is tested, and the 0 makes the result FALSE.
        assertEquals("FALSE", new And().evaluate(CTX, args(array(1, 2, 1, 0))).toString());
        // Text passed directly throws, and AND needs at least one argument.
        assertThrows(new And(), args("x"));
        assertThrows(new And(), args());
    }

    @Test
    public void notAndConstants() throws Exception {
        assertEquals("TRUE", eval("NOT(0)"));
        // NOT returns #VALUE! for text instead of throwing.
        assertEquals("#VALUE!", eval("NOT(\"a\")"));
        // Pi with no arguments returns the shared BooleanValue.TRUE instance.
        assertSame(BooleanValue.TRUE, new Pi().evaluate(CTX, args()));
        // Accepts no arguments; a single argument throws.
        assertSame(ValueConstants.NA, new ConstantFunction().evaluate(CTX, args()));
        assertThrows(new ConstantFunction(), args(1));
    }

    @Test
    public void errorChecks() throws Exception {
        // An error argument comes back as the same instance, while an array or a number gives
        // #VALUE! and text throws.
        assertSame(ValueConstants.NA, new IsNonArrayError().evaluate(CTX, args(ValueConstants.NA)));
        assertSame(ValueConstants.VALUE, new IsNonArrayError().evaluate(CTX, args(array(1, 1, 1))));
        assertSame(ValueConstants.VALUE, new IsNonArrayError().evaluate(CTX, args(1)));
        assertThrows(new IsNonArrayError(), args("a"));
        // An error in the first argument is passed through, and the text "a" and the number 2
        // there both give #VALUE!.
        assertSame(ValueConstants.REF, new NumericOrError().evaluate(CTX, args(ValueConstants.REF, 1)));
        assertSame(ValueConstants.VALUE, new NumericOrError().evaluate(CTX, args("a", 1)));
        assertSame(ValueConstants.VALUE, new NumericOrError().evaluate(CTX, args(2, 1)));
    }

    @Test
    public void optionalArgsCheck() throws Exception {
        OptionalArgsCheck f = new OptionalArgsCheck();
        // Five arguments and seven arguments are both accepted. Text in the second position gives
        // #VALUE!, and #N/A in the sixth comes back as the result.
        assertEquals("0", f.evaluate(CTX, args(1, 2, 3, 4, 5)).toString());
        assertEquals("0", f.evaluate(CTX, args(1, 2, 3, 4, 5, 6, BooleanValue.TRUE)).toString());
        assertSame(ValueConstants.VALUE, f.evaluate(CTX, args(1, "a", 3, 4, 5)));
        assertSame(ValueConstants.NA, f.evaluate(CTX, args(1, 2, 3, 4, 5, ValueConstants.NA)));
        // the third argument must be positive, the seventh a whole number
        assertThrows(f, args(1, 2, 0, 4, 5));
        assertThrows(f, args(1, 2, 3, 4, 5, 6, 7.5));
    }

    @Test
    public void argumentValidatorChecksCountOnly() throws Exception {
        // Three arguments give a null result, and one or four arguments throw.
        assertNull(new ArgumentValidatorFunction().evaluate(CTX, args(1, 2, 3)));
        assertThrows(new ArgumentValidatorFunction(), args(1));
        assertThrows(new ArgumentValidatorFunction(), args(1, 2, 3, 4));
    }
}
