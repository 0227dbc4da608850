package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

public final class Minute extends UnaryFunction {

    /**
     * The whole-day part is dropped; 1.5625 gives 13.5 hours, then 30 minutes.
     */
    @Override
    protected final double apply(double value) {
        // whole seconds from the fraction of the day, then the minutes of the hour
        value = Math.round((value - Math.floor(value)) * 86400.0D);
        return (int) (value / 60.0D) % 60;
    }
}
