package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

public final class StubFunctionThirteen extends Function {

    /**
     * Always returns null, whatever the context and arguments are.
     */
    @Override
    public final Value evaluate(EvalContext context, Value[] args) {
        return null;
    }
}
