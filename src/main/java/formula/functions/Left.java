package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

public final class Left extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        // Takes one or two arguments; the count defaults to one character.
        checkMinArgCount(args, 1);
        checkMaxArgCount(args, 2);
        String text = this.evalString(context, args[0], false);
        int count;
        if (args.length == 2) {
            count = this.evalInt(context, args[1]);
        } else {
            count = 1;
        }

        // A negative count gives VALUE; the count is clamped to the text length, so "abc" with 5
        // gives "abc".
        if (count < 0) {
            return ValueConstants.VALUE;
        }
        if (count > text.length()) {
            count = text.length();
        }

        return new TextValue(text.substring(0, count));
    }
}
