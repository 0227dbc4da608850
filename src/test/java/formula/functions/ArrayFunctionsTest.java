/*
 * Builds ArrayValue arguments with Values.array, whose items fill row by row. It checks sums,
 * shapes, element positions and the moved text of references. Error constants are compared by
 * identity with assertSame, and bad input that throws FormulaException is checked separately.
 */
package formula.functions;

import static formula.functions.Values.CTX;
import static formula.functions.Values.args;
import static formula.functions.Values.array;
import static formula.functions.Values.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EmptyValue;
import calc.formula.engine.FormulaException;
import calc.formula.engine.ReferenceValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;

import org.junit.Test;

/**
 * Functions over arrays and references, called directly: the parser has no syntax for references
 * or nested arrays.
 */
public class ArrayFunctionsTest {

    @Test
    public void sumIf() throws Exception {
        ArrayValue range = array(1, 4, 1, 2, 3, 4);
        // The range is the row 1, 2, 3, 4. ">2" sums 3 + 4 = 7, and the number 2 matches only 2.
        assertEquals(7, number(new SumIf().evaluate(CTX, args(range, ">2"))), 0);
        assertEquals(2, number(new SumIf().evaluate(CTX, args(range, 2))), 0);
        // a shorter sum range adds nothing past its end
        assertEquals(20, number(new SumIf().evaluate(CTX, args(range, "<>1", array(1, 2, 10, 20)))), 0);
        // The criterion "A" matches both "a" cells regardless of case, so positions 0 and 2 of the
        // sum range add 1 + 3 = 4.
        assertEquals(4, number(new SumIf().evaluate(CTX, args(array(1, 3, "a", "B", "a"), "A", array(1, 3, 1, 2, 3)))), 0);
    }

    @Test
    public void sumProduct() throws Exception {
        // 1·3 + 2·4 = 11.
        assertEquals(11, number(new SumProduct().evaluate(CTX, args(array(1, 2, 1, 2), array(2, 1, 3, 4)))), 0);
        // a non-number factor makes its product zero
        assertEquals(8, number(new SumProduct().evaluate(CTX, args(array(1, 2, "a", 2), array(1, 2, 3, 4)))), 0);
        // A 1x2 array against a 1x3 array is a shape mismatch.
        assertSame(ValueConstants.VALUE, new SumProduct().evaluate(CTX, args(array(1, 2, 1, 2), array(1, 3, 1, 2, 3))));
    }

    @Test
    public void pairwiseSquares() throws Exception {
        // x is 5, 3 and y is 2, 4. Then (5−2)² + (3−4)² = 10, the four squares add to 54, and the
        // x² − y² terms are 21 − 7 = 14.
        Value[] xy = args(array(1, 2, 5, 3), array(1, 2, 2, 4));
        assertEquals(10, number(new SumXMinusYSquared().evaluate(CTX, xy)), 0);
        assertEquals(54, number(new SumXSquaredPlusYSquared().evaluate(CTX, xy)), 0);
        assertEquals(14, number(new PairwiseSquareBase().evaluate(CTX, xy)), 0);
        // Arrays of different sizes give #N/A, while a plain number in place of an array gives
        // #VALUE!.
        assertSame(ValueConstants.NA, new SumXMinusYSquared().evaluate(CTX, args(array(1, 2, 1, 2), array(1, 1, 1))));
        assertSame(ValueConstants.VALUE, new SumXMinusYSquared().evaluate(CTX, args(1, array(1, 1, 1))));
    }

    @Test
    public void arraysAsSingleValues() throws Exception {
        // The 2x3 input [[1,2,3],[4,5,6]] becomes 3x2, so cell (2,1) is the former (1,2), which is
        // 6, and cell (0,1) is the former (1,0), which is 4.
        ArrayValue t = (ArrayValue) new Transpose().evaluate(CTX, args(array(2, 3, 1, 2, 3, 4, 5, 6)));
        assertEquals(3, t.rows());
        assertEquals("6", t.get(2, 1).toString());
        assertEquals("4", t.get(0, 1).toString());
        // A one-row array stands for its first element (7 mod 3 = 1, VALUE gives 7). A two-row
        // column gives #VALUE!, and so does a 1x1 text array for LEN and TRIM.
        assertEquals(1, number(new Mod().evaluate(CTX, args(array(1, 2, 7, 9), 3))), 0);
        assertSame(ValueConstants.VALUE, new Mod().evaluate(CTX, args(array(2, 1, 7, 9), 3)));
        assertEquals(7, number(new ValueFunction().evaluate(CTX, args(array(1, 2, 7, 9)))), 0);
        assertSame(ValueConstants.VALUE, new Len().evaluate(CTX, args(array(1, 1, "a"))));
        assertSame(ValueConstants.VALUE, new Trim().evaluate(CTX, args(array(1, 1, "a"))));
    }

    @Test
    public void offsetMovesAndResizesAReference() throws Exception {
        Offset offset = new Offset();
        // B3 moved down 1 and right 2 is D4. With a height of 2 and a width of 3 the area becomes
        // D4:F5, keeping its sheet prefix. Empty size arguments keep the size.
        assertEquals("D4", offset.evaluate(CTX, args(new ReferenceValue("B3"), 1, 2)).toString());
        assertEquals("S!D4:F5", offset.evaluate(CTX, args(new ReferenceValue("S!B3:C9"), 1, 2, 2, 3)).toString());
        assertEquals("A1", offset.evaluate(CTX, args(new ReferenceValue("B2"), -1, -1, EmptyValue.EMPTY, EmptyValue.EMPTY)).toString());
        ReferenceValue moved = (ReferenceValue) offset.evaluate(CTX, args(new ReferenceValue("Z1"), 0, 1));
        // Moving one column right from Z rolls over to AA.
        assertEquals("AA1", moved.getText());
        // a reference keeps its area, which is used before its text
        assertEquals("AB2", offset.evaluate(CTX, args(moved, 1, 1)).toString());
        // Moving up three rows from row 3 leaves the sheet, and a height of 0 gives #VALUE!.
        assertSame(ValueConstants.REF, offset.evaluate(CTX, args(new ReferenceValue("B3"), -3, 0)));
        assertSame(ValueConstants.VALUE, offset.evaluate(CTX, args(new ReferenceValue("B3"), 0, 0, 0)));
        // A number in place of a reference, and the malformed text "3B", both throw.
        Value[][] bad = { args(1, 1, 1), args(new ReferenceValue("3B"), 1, 1) };
        for (int i = 0; i < bad.length; i++) {
            try {
                offset.evaluate(CTX, bad[i]);
                fail();
            } catch (FormulaException expected) {
            }
        }
    }
}
