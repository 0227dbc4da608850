package formula.functions;

import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.functions.AggregateFunction;
import calc.formula.engine.util.StatState;

public final class MaxAggregate extends AggregateFunction {

    /**
     * Only a strictly larger value replaces the current maximum.
     */
    @Override
    protected final void update(StatState state, double value) {
        if (value > state.accumulator) {
            state.accumulator = value;
        }
    }

    @Override
    protected final Value getResult(StatState state) {
        return new NumberValue(state.accumulator);
    }

    @Override
    protected final void reset(StatState state) {
        // With no updates, the result stays at -Double.MAX_VALUE.
        state.accumulator = -1.7976931348623157E308D;
    }
}
