package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

public final class ValueFunction extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        checkArgCount(args, 1);
        Value value = this.evalValue(context, args[0]);
        if (value instanceof ArrayValue) {
            // Only the element at index 0 of an array is used.
            value = ((ArrayValue) value).getAt(0);
        }

        if (value instanceof Scalar) {
            value = new NumberValue(((Scalar) value).doubleValue());
        } else {
            value = NumberValue.DEFAULT;
        }

        return value;
    }
}
