package calc.formula.engine.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.util.StatState;

import java.util.ArrayList;
import java.util.List;

/**
 * A statistic over the numbers among the arguments (arrays included, other values skipped),
 * taken in one or more passes. endPass runs before each pass and after the last one, with
 * state.pass already set to the pass that follows (1 before the first). An error among the
 * arguments is the result.
 */
public abstract class FunctionBase extends Function {

    private int passCount = 1;

    protected void setPassCount(int passCount) {
        this.passCount = passCount;
    }

    protected void addValue(StatState state, double value) {
    }

    protected void endPass(StatState state) {
    }

    protected abstract Value computeResult(StatState state);

    public Value evaluate(EvalContext ctx, Value[] args) throws FormulaException {
        List numbers = new ArrayList();
        for (int i = 0; i < args.length; i++) {
            Value error = collect(ctx, args[i], numbers);
            if (error != null) {
                return error;
            }
        }
        StatState state = new StatState();
        for (int pass = 1; pass <= passCount + 1 && state.valid; pass++) {
            state.pass = pass;
            endPass(state);
            for (int i = 0; pass <= passCount && i < numbers.size(); i++) {
                addValue(state, ((Double) numbers.get(i)).doubleValue());
            }
        }
        return state.valid ? computeResult(state) : state.error;
    }

    private Value collect(EvalContext ctx, Value arg, List numbers) throws FormulaException {
        Value v = evalValue(ctx, arg);
        if (v instanceof ValueConstants) {
            return v;
        }
        if (isNumeric(v)) {
            numbers.add(Double.valueOf(((Scalar) v).doubleValue()));
        } else if (v instanceof ArrayValue) {
            Value[] values = ((ArrayValue) v).getValues();
            for (int i = 0; i < values.length; i++) {
                Value error = collect(ctx, values[i], numbers);
                if (error != null) {
                    return error;
                }
            }
        }
        return null;
    }
}
