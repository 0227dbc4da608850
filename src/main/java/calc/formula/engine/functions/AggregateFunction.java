/*
 * Maps FunctionBase's pass hooks onto reset, update and getResult, and FunctionBase's loop decides
 * when each one runs.
 */
package calc.formula.engine.functions;

import calc.formula.engine.Value;
import calc.formula.engine.util.StatState;

/**
 * A one-pass statistic: reset, then update with each number, then getResult.
 */
public abstract class AggregateFunction extends FunctionBase {

    protected abstract void reset(StatState state);

    protected abstract void update(StatState state, double value);

    protected abstract Value getResult(StatState state);

    protected final void endPass(StatState state) {
        // Only the call before pass 1 resets; the call after the last pass keeps the state for
        // getResult.
        if (state.pass == 1) {
            reset(state);
        }
    }

    protected final void addValue(StatState state, double value) {
        update(state, value);
    }

    protected final Value computeResult(StatState state) {
        return getResult(state);
    }
}
