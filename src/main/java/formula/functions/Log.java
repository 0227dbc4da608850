package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

public final class Log extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        // Logarithm with an optional base that defaults to 10.
        checkMinArgCount(args, 1);
        checkMaxArgCount(args, 2);
        double number = this.evalDouble(context, args[0], true);
        Value result;
        // Zero and negative numbers give NUM before the base is evaluated.
        if (number <= 0.0D) {
            result = ValueConstants.NUM;
        } else {
            double base;
            if (args.length == 2) {
                base = this.evalDouble(context, args[1], true);
            } else {
                base = 10;
            }

            if (base <= 0) {
                result = ValueConstants.NUM;
            } else if (base == 1) {
                result = ValueConstants.DIV_ZERO;
            } else {
                // Change of base, for example ln(8) / ln(2) = 3.
                number = Math.log(number) / Math.log(base);
                result = new NumberValue(number);
            }
        }

        return result;
    }
}
