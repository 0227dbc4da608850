package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

public final class OddRounding extends UnaryFunction {

    // moves away from zero to the nearest odd integer
    @Override
    protected final double apply(double value) {
        // For example, 2.5 becomes 3, -2.5 becomes -3, 2 becomes 3, 0 becomes 1, and 3 stays 3.
        double remainder = (value < 0.0D ? value - 1.0D : 1.0D + value) % 2.0D;
        if (remainder < 0.0D) {
            value = value - 2.0D - remainder;
        } else if (remainder != 0.0D) {
            value = value + 2.0D - remainder;
        }

        return value;
    }
}
