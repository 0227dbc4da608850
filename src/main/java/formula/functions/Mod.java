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

public final class Mod extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        checkArgCount(args, 2);
        Value dividendValue = args[0];
        if (dividendValue instanceof Resolvable) {
            dividendValue = ((Resolvable) dividendValue).resolve(context);
        }

        if (dividendValue instanceof ArrayValue) {
            ArrayValue array = (ArrayValue) dividendValue;
            // An array with more than one row gives VALUE; otherwise its first element is used as
            // the dividend.
            if (array.getRowCount() > 1) {
                return ValueConstants.VALUE;
            }
            dividendValue = array.get(0, 0);
        }

        Value result;
        if (!(dividendValue instanceof Scalar)) {
            result = ValueConstants.VALUE;
        } else {
            double dividend = ((Scalar) dividendValue).doubleValue();
            Value divisorValue = args[1];
            if (divisorValue instanceof Resolvable) {
                divisorValue = ((Resolvable) divisorValue).resolve(context);
            }

            if (!(divisorValue instanceof Scalar)) {
                result = ValueConstants.VALUE;
            } else {
                double divisor = ((Scalar) divisorValue).doubleValue();
                // Java's % takes the sign of the dividend.
                double remainder = dividend % divisor;
                // the result takes the sign of the divisor
                if (remainder > 0.0D && divisor < 0.0D || remainder < 0.0D && divisor > 0.0D) {
                    // For example, -7 % 3 is -1, which becomes 2, and 7 % -3 is 1, which becomes
                    // -2.
                    remainder += divisor;
                }

                result = divisor == 0.0D ? ValueConstants.DIV_ZERO : new NumberValue(remainder);
            }
        }

        return result;
    }
}
