package calc.formula.engine.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.Value;

/**
 * A function set up by two flags. No caller shows what the flags select, so, like the
 * placeholder functions, it yields no value.
 */
public abstract class FlagFunction extends Function {

    protected final boolean first;

    protected final boolean second;

    public FlagFunction(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public Value evaluate(EvalContext ctx, Value[] args) {
        return null;
    }
}
