package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

public final class Ln extends UnaryFunction {

    /**
     * Natural logarithm of the single numeric argument, using Math.log.
     */
    @Override
    protected final double apply(double value) {
        return Math.log(value);
    }
}
