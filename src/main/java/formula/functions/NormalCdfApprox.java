package formula.functions;

import calc.formula.engine.functions.DoubleFunction;

public final class NormalCdfApprox extends DoubleFunction {

    // polynomial approximation of the standard normal cumulative distribution
    @Override
    protected final double compute(double x) {
        double t;
        if (x >= 0.0D) {
            // 0.39894228 is 1/sqrt(2π); at x = 0, t = 1 and the polynomial is about 1.2533, giving
            // 0.5.
            t = 1.0D / (1.0D + 0.2316419D * x);
            x = 1.0D - (0.39894228D * Math.exp(-(x * x) / 2.0D) * t) * (t * (t * (t * (t * 1.330274429D + -1.821255978D) + 1.781477937D) + -0.356563782D) + 0.31938153D);
        } else {
            // Negative inputs use symmetry with |x|, so they return the lower tail directly.
            t = 1.0D / (1.0D - 0.2316419D * x);
            x = 0.39894228D * Math.exp(-(x * x) / 2.0D) * t * (t * (t * (t * (t * 1.330274429D + -1.821255978D) + 1.781477937D) + -0.356563782D) + 0.31938153D);
        }

        return x;
    }
}
