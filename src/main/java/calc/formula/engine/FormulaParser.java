/*
 * Turns formula text into a tree by recursive descent (sum over product over sign over primary),
 * then resolves the top node. Constants and array literals are finished values as soon as they are
 * read, while operators and function calls stay unevaluated Call nodes until resolve. The parser
 * object holds the text and a cursor that every step moves forward. peek skips whitespace as a
 * side effect, so code reads or steps over text.charAt(pos) right after a peek. Functions come
 * from one static table shared by all parses.
 */
package calc.formula.engine;

import calc.formula.engine.functions.Function;

import formula.functions.And;
import formula.functions.Asinh;
import formula.functions.Atan;
import formula.functions.Atan2;
import formula.functions.Atanh;
import formula.functions.AveDev;
import formula.functions.Average;
import formula.functions.Kurtosis;
import formula.functions.Left;
import formula.functions.Len;
import formula.functions.Ln;
import formula.functions.Log;
import formula.functions.Log10;
import formula.functions.Lower;
import formula.functions.Max;
import formula.functions.Mid;
import formula.functions.Min;
import formula.functions.Minute;
import formula.functions.Mod;
import formula.functions.Not;
import formula.functions.Now;
import formula.functions.OddRounding;
import formula.functions.Round;
import formula.functions.SumAll;
import formula.functions.SumIf;
import formula.functions.SumProduct;
import formula.functions.SumSquares;
import formula.functions.SumXMinusYSquared;
import formula.functions.SumXSquaredPlusYSquared;
import formula.functions.Tan;
import formula.functions.Tanh;
import formula.functions.Time;
import formula.functions.Transpose;
import formula.functions.Trim;
import formula.functions.TypeCode;
import formula.functions.Upper;
import formula.functions.ValueFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and evaluates a formula: numbers (also as Double.toString writes them: 1.0E7, NaN,
 * Infinity), "text", TRUE and FALSE, array constants such as {1,2;3,4} (rows split by ';'), + - * /
 * with the usual precedence, signs, parentheses and function calls such as SUM(1,2) by the names
 * in the function table. An empty argument is an EmptyValue. A computed number that is NaN or
 * infinite is #NUM!.
 */
public final class FormulaParser {

    /**
     * Upper-case function names, each mapped to one instance; lookup upper-cases the name read, so
     * SUM, sum and Sum find the same entry, and a name missing here fails at parse time.
     */
    private static final Map FUNCTIONS = new HashMap();

    static {
        FUNCTIONS.put("AND", new And());
        FUNCTIONS.put("ASINH", new Asinh());
        FUNCTIONS.put("ATAN", new Atan());
        FUNCTIONS.put("ATAN2", new Atan2());
        FUNCTIONS.put("ATANH", new Atanh());
        FUNCTIONS.put("AVEDEV", new AveDev());
        FUNCTIONS.put("AVERAGE", new Average());
        FUNCTIONS.put("KURT", new Kurtosis());
        FUNCTIONS.put("LEFT", new Left());
        FUNCTIONS.put("LEN", new Len());
        FUNCTIONS.put("LN", new Ln());
        FUNCTIONS.put("LOG", new Log());
        FUNCTIONS.put("LOG10", new Log10());
        FUNCTIONS.put("LOWER", new Lower());
        FUNCTIONS.put("MAX", new Max());
        FUNCTIONS.put("MID", new Mid());
        FUNCTIONS.put("MIN", new Min());
        FUNCTIONS.put("MINUTE", new Minute());
        FUNCTIONS.put("MOD", new Mod());
        FUNCTIONS.put("NOT", new Not());
        FUNCTIONS.put("NOW", new Now());
        FUNCTIONS.put("ODD", new OddRounding());
        FUNCTIONS.put("ROUND", new Round());
        FUNCTIONS.put("SUM", new SumAll());
        FUNCTIONS.put("SUMIF", new SumIf());
        FUNCTIONS.put("SUMPRODUCT", new SumProduct());
        FUNCTIONS.put("SUMSQ", new SumSquares());
        FUNCTIONS.put("SUMXMY2", new SumXMinusYSquared());
        FUNCTIONS.put("SUMX2PY2", new SumXSquaredPlusYSquared());
        FUNCTIONS.put("TAN", new Tan());
        FUNCTIONS.put("TANH", new Tanh());
        FUNCTIONS.put("TIME", new Time());
        FUNCTIONS.put("TRANSPOSE", new Transpose());
        FUNCTIONS.put("TRIM", new Trim());
        FUNCTIONS.put("TYPE", new TypeCode());
        FUNCTIONS.put("UPPER", new Upper());
        // VALUE is wrapped so that a single text argument is turned into a number before the
        // function runs.
        FUNCTIONS.put("VALUE", new TextAsNumber(new ValueFunction()));
    }

    /**
     * Unsigned decimals only, since a sign is read by sign(): "1." and ".5" match, "." alone does
     * not, and the exponent needs digits, so in "2e" only "2" is read and the 'e' is left as
     * unexpected text.
     */
    private static final Pattern NUMBER = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    /**
     * A name may contain dots after its first character, so "A.B" is read as one name.
     */
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

    private final String text;

    /**
     * Cursor into text; each parse method leaves it just past what it consumed.
     */
    private int pos;

    private FormulaParser(String text) {
        this.text = text;
    }

    public static Value evaluate(String formula, EvalContext ctx) throws FormulaException {
        FormulaParser parser = new FormulaParser(formula);
        Value expression = parser.sum();
        // Text left over after a full sum, such as the ')' in "1)", is an error rather than being
        // ignored.
        if (parser.peek() != 0) {
            throw parser.error();
        }
        // Only the top node is resolved here; a Call resolves its argument nodes only when its
        // function asks for them.
        return expression instanceof Resolvable ? ((Resolvable) expression).resolve(ctx) : expression;
    }

    private Value sum() throws FormulaException {
        Value left = product();
        while (peek() == '+' || peek() == '-') {
            // The loop builds left-associative calls: 1-2-3 becomes (1-2)-3 = -4. The operator
            // character is taken at pos before product() parses the right side.
            left = new Call(new Operator(text.charAt(pos++)), new Value[] { left, product() });
        }
        return left;
    }

    private Value product() throws FormulaException {
        Value left = sign();
        while (peek() == '*' || peek() == '/') {
            left = new Call(new Operator(text.charAt(pos++)), new Value[] { left, sign() });
        }
        return left;
    }

    private Value sign() throws FormulaException {
        char c = peek();
        if (c == '-' || c == '+') {
            pos++;
            // A sign becomes 0 op x, so -3 is 0-3 and +"a" is 0+"a", which gives #VALUE!. It binds
            // tighter than * and /, so -2*3 is (0-2)*3, and the recursion allows --1 = 1.
            return new Call(new Operator(c), new Value[] { NumberValue.DEFAULT, sign() });
        }
        return primary();
    }

    private Value primary() throws FormulaException {
        char c = peek();
        if (c == '(') {
            pos++;
            Value inner = sum();
            expect(')');
            return inner;
        }
        if (c == '{') {
            List items = new ArrayList();
            int rows = 0;
            int columns = 0;
            char next;
            do {
                // Steps over the '{', ',' or ';' that led to this element.
                pos++;
                // Elements are single signed items, not sums: {1+2} stops at '+' and then fails at
                // expect('}'); {} fails here because '}' starts no item.
                Value item = sign();
                // Each element is resolved at once with a fresh context, so {-1} stores the number
                // -1 rather than a Call.
                items.add(item instanceof Resolvable ? ((Resolvable) item).resolve(new EvalContext()) : item);
                next = peek();
                // A ';' or the end of the list closes a row. The first row fixes columns, and each
                // later row must bring the item count to rows*columns. For {1,2;3,4}: after 2,
                // columns = 2 and rows = 1 with 2 items; after 4, rows = 2 with 4 items. {1,2;3}
                // has 3 items against 4 and throws.
                if (next != ',') {
                    columns = columns == 0 ? items.size() : columns;
                    if (items.size() != ++rows * columns) {
                        throw error();
                    }
                }
            } while (next == ',' || next == ';');
            expect('}');
            ArrayValue array = new ArrayValue(rows, columns);
            for (int i = 0; i < items.size(); i++) {
                // Items were collected row by row, so flat index i goes to row i / columns, column
                // i % columns.
                array.set(i / columns, i % columns, (Value) items.get(i));
            }
            return array;
        }
        if (c == '"') {
            // Text runs to the next double quote with no escape, so a string cannot contain one;
            // whitespace inside is kept because the text is cut straight from the input.
            int end = text.indexOf('"', pos + 1);
            if (end < 0) {
                throw error();
            }
            String s = text.substring(pos + 1, end);
            pos = end + 1;
            return new TextValue(s);
        }
        // lookingAt on a region that starts at pos matches only at the cursor, not further on.
        Matcher m = NUMBER.matcher(text).region(pos, text.length());
        if (m.lookingAt()) {
            pos = m.end();
            return new NumberValue(Double.parseDouble(m.group()));
        }
        m = NAME.matcher(text).region(pos, text.length());
        if (!m.lookingAt()) {
            throw error();
        }
        String name = m.group();
        pos = m.end();
        // A bare name is a constant: NaN and Infinity match only as Double.toString writes them,
        // while TRUE and FALSE match in any case.
        if (peek() != '(') {
            if (name.equals("NaN") || name.equals("Infinity")) {
                return new NumberValue(Double.parseDouble(name));
            }
            if (name.equalsIgnoreCase("TRUE") || name.equalsIgnoreCase("FALSE")) {
                return name.equalsIgnoreCase("TRUE") ? BooleanValue.TRUE : BooleanValue.FALSE;
            }
            throw new FormulaException("Unknown name " + name + " in " + text);
        }
        Function function = (Function) FUNCTIONS.get(name.toUpperCase());
        if (function == null) {
            throw new FormulaException("Unknown function " + name + " in " + text);
        }
        // Steps over the '(' that peek just found.
        pos++;
        List args = new ArrayList();
        // An immediate ')' gives an empty argument list, so NOW() gets zero arguments rather than
        // one empty one.
        if (peek() == ')') {
            pos++;
        } else {
            char next;
            do {
                // Nothing before ',' or ')' is an empty argument: SUM(1,,2) has three arguments
                // with the middle one empty, and SUM(1,) has two.
                args.add(peek() == ',' || peek() == ')' ? (Value) EmptyValue.EMPTY : sum());
                next = peek();
                // Steps over the separator before it is tested, so the next argument starts after
                // it.
                pos++;
            } while (next == ',');
            if (next != ')') {
                // Stepping back makes the message name the offending character, or "end" when the
                // text ran out.
                pos--;
                throw error();
            }
        }
        return new Call(function, (Value[]) args.toArray(new Value[args.size()]));
    }

    /**
     * The next character after spaces, or 0 at the end.
     */
    private char peek() {
        // Skipping advances pos for good; callers rely on this when they step over or read the
        // character a peek returned.
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void expect(char c) throws FormulaException {
        if (peek() != c) {
            throw error();
        }
        pos++;
    }

    private FormulaException error() {
        return new FormulaException("Unexpected " + (pos < text.length() ? "'" + text.charAt(pos) + "'" : "end") + " at " + pos + " in " + text);
    }

    /**
     * A function applied to unevaluated arguments. A function that yields no value gives an
     * empty value; one that meets an error argument it reads as a number or text gives that error.
     */
    private static final class Call extends Value implements Resolvable {

        private final Function function;

        private final Value[] args;

        Call(Function function, Value[] args) {
            this.function = function;
            this.args = args;
        }

        public Value resolve(EvalContext ctx) throws FormulaException {
            Value result;
            try {
                // The function receives the raw argument nodes and resolves them itself.
                result = function.evaluate(ctx, args);
            } catch (FormulaException e) {
                // An exception that carries an error value, from an error argument read as a
                // number or text, becomes the call's result; one without, such as a wrong argument
                // count, aborts the whole evaluation.
                if (e.value == null) {
                    throw e;
                }
                return e.value;
            }
            // A result that is not a NumberValue counts as 0 here and passes the test. A NaN or
            // infinite number becomes #NUM!, so 1E308*10 gives #NUM!.
            double number = result instanceof NumberValue ? ((NumberValue) result).getNumber() : 0.0D;
            if (Double.isNaN(number) || Double.isInfinite(number)) {
                return ValueConstants.NUM;
            }
            // A function that returns null, such as a FlagFunction, gives an empty value.
            return result == null ? EmptyValue.EMPTY : result;
        }
    }

    /**
     * + - * / on two numbers. An error operand is the result, text that reads as no number
     * #VALUE!; division by zero gives #DIV/0!.
     */
    private static final class Operator extends Function {

        private final char op;

        Operator(char op) {
            this.op = op;
        }

        public Value evaluate(EvalContext ctx, Value[] args) throws FormulaException {
            // Both operands are resolved before any check, and when both are errors the left one
            // is returned.
            Value a = evalValue(ctx, args[0]);
            Value b = evalValue(ctx, args[1]);
            if (a instanceof ValueConstants) {
                return a;
            }
            if (b instanceof ValueConstants) {
                return b;
            }
            double x;
            double y;
            try {
                // Text is read as a number, so "2"+3 is 5, while an empty value counts as 0 and
                // TRUE as 1; text that reads as no number, or an array, ends in the catch as
                // #VALUE!.
                x = evalDouble(ctx, a, true);
                y = evalDouble(ctx, b, true);
            } catch (FormulaException e) {
                return ValueConstants.VALUE;
            }
            switch (op) {
            case '+':
                return new NumberValue(x + y);
            case '-':
                return new NumberValue(x - y);
            case '*':
                return new NumberValue(x * y);
            default:
                // Only '/' reaches default, since the parser builds an Operator only from '+',
                // '-', '*' or '/'; a zero divisor is tested before dividing.
                return y == 0.0D ? (Value) ValueConstants.DIV_ZERO : new NumberValue(x / y);
            }
        }
    }

    /**
     * Gives a function its argument as the number a text reads as, as VALUE expects; text that
     * reads as no number is #VALUE!.
     */
    private static final class TextAsNumber extends Function {

        private final Function function;

        TextAsNumber(Function function) {
            this.function = function;
        }

        public Value evaluate(EvalContext ctx, Value[] args) throws FormulaException {
            // Only a single argument is evaluated here; with any other count the wrapped function
            // gets the original arguments and does its own checks.
            Value v = args.length == 1 ? evalValue(ctx, args[0]) : null;
            if (v instanceof TextValue) {
                try {
                    // Text such as " 42 " becomes 42, since evalDouble trims it, while "abc" gives
                    // #VALUE! without calling the function.
                    v = new NumberValue(evalDouble(ctx, v, true));
                } catch (FormulaException e) {
                    return ValueConstants.VALUE;
                }
            }
            // A single argument that is not text is passed as its evaluated value rather than as
            // the original node.
            return function.evaluate(ctx, v == null ? args : new Value[] { v });
        }
    }
}
