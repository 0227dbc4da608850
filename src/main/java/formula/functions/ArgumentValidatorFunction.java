package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

public final class ArgumentValidatorFunction extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        // Accepts two or three arguments and always returns null.
        checkMinArgCount(args, 2);
        checkMaxArgCount(args, 3);
        // With three arguments, all three are evaluated and their results are discarded.
        if (args.length != 2) {
            this.evalValue(context, args[0]);
            this.evalValue(context, args[1]);
            this.evalValue(context, args[2]);
        }

        return null;
    }
}
