package formula.functions;

import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.FunctionBase;
import calc.formula.engine.util.StatState;

/**
 * Sample excess kurtosis, computed over three passes of the same values.
 */
public final class Kurtosis extends FunctionBase {

    public Kurtosis() {
        // One pass each for the mean, the spread and the fourth moment.
        setPassCount(3);
    }

    @Override
    protected final void endPass(StatState state) {
        switch (state.pass) {
            case 2:
                // The result formula divides by n - 3, so fewer than four values are reported as
                // DIV_ZERO.
                if (state.count < 4) {
                    state.valid = false;
                    state.error = ValueConstants.DIV_ZERO;
                }

                // From here on, accumulator holds the mean rather than the sum.
                state.accumulator /= state.count;
                break;
            case 3:
                // Sample standard deviation: squared deviations over n - 1, then the square root.
                state.deviation /= state.count - 1;
                state.deviation = Math.sqrt(state.deviation);
                // If every value is equal the spread is zero, which is reported as DIV_ZERO.
                if (state.deviation == 0.0) {
                    state.valid = false;
                    state.error = ValueConstants.DIV_ZERO;
                }
            case 1:
            default:
                break;
        }

    }

    // pass 1 counts and sums, pass 2 sums squared deviations, pass 3 sums fourth powers of standardized values
    @Override
    protected final void addValue(StatState state, double value) {
        switch (state.pass) {
            case 1:
                ++state.count;
                state.accumulator += value;
                break;
            case 2:
                state.deviation += Math.pow(value - state.accumulator, 2.0D);
                break;
            case 3:
                state.moment += Math.pow((value - state.accumulator) / state.deviation, 4.0D);
            case 4:
        }

    }

    @Override
    protected final Value computeResult(StatState state) {
        double n = (double) state.count;
        // With n = 4, the moment is multiplied by 5*4/(3*2*1) ≈ 3.333, and 3*9/(1*2) = 13.5 is
        // subtracted.
        n = (n + 1.0D) * n / ((n - 1.0D) * (n - 2.0D) * (n - 3.0D)) * state.moment - Math.pow(n - 1.0D, 2.0D) * 3.0D / ((n - 3.0D) * (n - 2.0D));
        return new NumberValue(n);
    }
}
