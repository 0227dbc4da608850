package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

public final class ConstantFunction extends Function {

    /**
     * Takes no arguments and always returns the NA error constant.
     */
    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        checkArgCount(args, 0);
        return ValueConstants.NA;
    }
}
