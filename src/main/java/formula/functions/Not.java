package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

public final class Not extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        // Takes exactly one argument.
        checkArgCount(args, 1);
        Value value = this.evalValue(context, args[0]);
        Value result;
        // Any value that is not a Scalar gives VALUE rather than a boolean.
        if (value instanceof Scalar) {
            result = this.toBooleanValue(!((Scalar) value).isTrue());
        } else {
            result = ValueConstants.VALUE;
        }

        return result;
    }
}
