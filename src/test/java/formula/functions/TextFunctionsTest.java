/*
 * Runs the text functions through the parser: substring bounds, length, case, trimming, TYPE codes
 * and VALUE conversion. It also calls TextOrEmpty directly.
 */
package formula.functions;

import static formula.functions.Values.CTX;
import static formula.functions.Values.args;
import static formula.functions.Values.eval;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import calc.formula.engine.Value;

import org.junit.Test;

public class TextFunctionsTest {

    @Test
    public void substrings() throws Exception {
        assertEquals("a", eval("LEFT(\"abc\")"));
        // A count past the end returns the whole text, and a negative count gives #VALUE!.
        assertEquals("abc", eval("LEFT(\"abc\", 5)"));
        assertEquals("#VALUE!", eval("LEFT(\"abc\", -1)"));
        // A number is turned into text first, so "12.5" gives "12".
        assertEquals("12", eval("LEFT(12.5, 2)"));
        assertEquals("ello", eval("MID(\"hello\", 2, 10)"));
        // A start past the end gives empty text, while a start of 0 or a negative length gives
        // #VALUE!.
        assertEquals("", eval("MID(\"abc\", 7, 1)"));
        assertEquals("#VALUE!", eval("MID(\"abc\", 0, 1)"));
        assertEquals("#VALUE!", eval("MID(\"abc\", 1, -1)"));
    }

    @Test
    public void lengthAndCase() throws Exception {
        assertEquals("3", eval("LEN(\"abc\")"));
        assertEquals("2", eval("LEN(12)"));
        assertEquals("abc", eval("LOWER(\"AbC\")"));
        assertEquals("ABC", eval("UPPER(\"abc\")"));
        assertEquals("FALSE", eval("UPPER(NOT(1))"));
        // Leading and trailing spaces go, but the inner double space stays.
        assertEquals("a  b", eval("TRIM(\"  a  b \")"));
    }

    @Test
    public void typesAndConversion() throws Exception {
        // TYPE codes are 2 for text, 1 for numbers, 4 for booleans and 16 for errors.
        assertEquals("2", eval("TYPE(\"text\")"));
        assertEquals("1", eval("TYPE(1)"));
        assertEquals("4", eval("TYPE(NOT(0))"));
        assertEquals("16", eval("TYPE(1/0)"));
        assertEquals("1", eval("VALUE(NOT(0))"));
        assertEquals("12", eval("VALUE(\" 12 \")"));
        assertEquals("#VALUE!", eval("VALUE(\"12a\")"));
        Value text = args("x")[0];
        // Text comes back as the same instance, and a number becomes empty text.
        assertSame(text, new TextOrEmpty().evaluate(CTX, new Value[] { text }));
        assertEquals("", new TextOrEmpty().evaluate(CTX, args(5)).toString());
    }
}
