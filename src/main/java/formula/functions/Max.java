package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Resolvable;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

public final class Max extends Function {

    /**
     * Starts at the lowest finite double, so with no values the result is -Double.MAX_VALUE.
     */
    public static Value maxOf(EvalContext context, Value[] values) throws FormulaException {
        double max = -1.7976931348623157E308D;
        int length = values.length;

        for (int index = 0; index < length; ++index) {
            Value value = values[index];
            if (value instanceof Resolvable) {
                value = ((Resolvable) value).resolve(context);
            }

            if (value instanceof Scalar) {
                value = new NumberValue(((Scalar) value).doubleValue());
            } else if (value instanceof ArrayValue) {
                // Nested arrays are searched recursively, and an error found inside one propagates
                // upward.
                value = maxOf(context, ((ArrayValue) value).getValues());
            } else if (!(value instanceof ValueConstants)) {
                // Anything that is neither a scalar, an array nor an error constant becomes VALUE.
                value = ValueConstants.VALUE;
            }

            // error values are passed through unchanged
            if (value instanceof ValueConstants) {
                // The first error stops the scan, so later arguments are not resolved.
                return value;
            }

            double number = ((NumberValue) value).getNumber();
            // A NaN never passes this test, so it never replaces the running maximum.
            if (!(number > max)) {
                number = max;
            }
            max = number;
        }

        return new NumberValue(max);
    }

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        checkMinArgCount(args, 1);
        return maxOf(context, args);
    }
}
