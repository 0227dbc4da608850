package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.FormulaParser;
import calc.formula.engine.NumberValue;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;

/**
 * Shared test helpers: evaluation through the parser, and argument arrays for functions the
 * parser has no name or syntax for.
 */
final class Values {

    static final EvalContext CTX = new EvalContext();

    static String eval(String formula) throws FormulaException {
        return FormulaParser.evaluate(formula, CTX).toString();
    }

    static double num(String formula) throws FormulaException {
        return Double.parseDouble(eval(formula));
    }

    /**
     * Numbers as NumberValue, strings as TextValue, other values as they are.
     */
    static Value[] args(Object... items) {
        Value[] values = new Value[items.length];
        for (int i = 0; i < items.length; i++) {
            Object o = items[i];
            values[i] = o instanceof Number ? new NumberValue(((Number) o).doubleValue())
                    : o instanceof String ? new TextValue((String) o) : (Value) o;
        }
        return values;
    }

    static ArrayValue array(int rows, int columns, Object... items) {
        ArrayValue array = new ArrayValue(rows, columns);
        Value[] values = args(items);
        for (int i = 0; i < values.length; i++) {
            array.set(i / columns, i % columns, values[i]);
        }
        return array;
    }

    static double number(Value v) {
        return ((NumberValue) v).getNumber();
    }
}
