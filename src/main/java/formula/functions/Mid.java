package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

public final class Mid extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        checkArgCount(args, 3);
        String text = this.evalString(context, args[0], false);
        // Start is 1-based; zero or negative gives VALUE before the count is read.
        int start = this.evalInt(context, args[1]);
        Value result;
        if (start <= 0) {
            result = ValueConstants.VALUE;
        } else {
            int count = this.evalInt(context, args[2]);
            if (count < 0) {
                result = ValueConstants.VALUE;
            } else {
                int length = text.length();
                if (start > length) {
                    // A start past the end becomes length + 1, which yields an empty string.
                    start = length + 1;
                }

                // Clamps the count so the end stays within the text; "hello" from 2 for 10 gives
                // "ello".
                if (start + count > length) {
                    count = length - start + 1;
                }

                if (count < 0) {
                    count = 0;
                }

                result = new TextValue(text.substring(start - 1, count + start - 1));
            }
        }

        return result;
    }
}
