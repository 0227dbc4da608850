package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

public final class Lower extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        // Takes exactly one argument.
        checkArgCount(args, 1);
        Value value = this.evalValue(context, args[0]);
        Value result;
        // An array argument gives VALUE instead of text.
        if (value instanceof ArrayValue) {
            result = ValueConstants.VALUE;
        } else {
            if (value instanceof TextValue) {
                // toLowerCase without a locale follows the JVM default locale.
                result = new TextValue(((TextValue) value).text.toLowerCase());
            } else {
                // Values that are not text are lowercased in their toString form.
                result = new TextValue(value.toString().toLowerCase());
            }
        }

        return result;
    }
}
