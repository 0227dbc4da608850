package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

public final class Len extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        // Takes exactly one argument.
        checkArgCount(args, 1);
        Value value = this.evalValue(context, args[0]);
        Value result;
        // An array argument gives VALUE instead of a length.
        if (value instanceof ArrayValue) {
            result = ValueConstants.VALUE;
        } else {
            String text;
            if (value instanceof TextValue) {
                text = ((TextValue) value).text;
            } else {
                text = value.toString();
            }

            result = new NumberValue(text.length());
        }

        return result;
    }
}
