package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

public final class Log10 extends UnaryFunction {

    /**
     * Base-10 logarithm using Math.log10, so 1000 gives 3.
     */
    @Override
    protected final double apply(double value) {
        return Math.log10(value);
    }
}
