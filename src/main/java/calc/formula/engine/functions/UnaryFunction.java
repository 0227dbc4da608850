package calc.formula.engine.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;

/**
 * A function of one number. A subclass overrides compute or apply (the two names of the one
 * hook).
 */
public abstract class UnaryFunction extends Function {

    public Value evaluate(EvalContext ctx, Value[] args) throws FormulaException {
        checkArgCount(args, 1);
        return new NumberValue(compute(evalDouble(ctx, args[0], true)));
    }

    protected double compute(double x) {
        return apply(x);
    }

    protected double apply(double x) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither compute nor apply");
    }
}
