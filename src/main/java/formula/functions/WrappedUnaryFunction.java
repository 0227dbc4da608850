package formula.functions;

import calc.formula.engine.functions.UnaryFunction;
import calc.formula.engine.util.MathUtil;

public final class WrappedUnaryFunction extends UnaryFunction {

    /**
     * Applies MathUtil.convert to the single numeric argument.
     */
    @Override
    protected final double compute(double value) {
        return MathUtil.convert(value);
    }
}
