package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

/**
 * The inverse hyperbolic sine of a number.
 */
public final class Asinh extends UnaryFunction {

  @Override
  protected final double compute(double x) {
    // Computes ln(x + sqrt(x² + 1)). For example, x=0 gives ln(1) = 0.
    return Math.log(Math.sqrt(Math.pow(x, 2) + 1) + x);
  }
}
