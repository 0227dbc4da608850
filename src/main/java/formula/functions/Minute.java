package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

public final class Minute extends UnaryFunction {

    /**
     * The whole-day part is dropped; 1.5625 gives 13.5 hours, then 30 minutes.
     */
    @Override
    protected final double apply(double value) {
        // hours from the fraction of the day, then whole minutes from the fraction of the hour
        value = (value - Math.floor(value)) * 24.0D;
        value = (value - Math.floor(value)) * 60.0D;
        return (int) Math.floor(value);
    }
}
