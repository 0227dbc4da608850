package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

/**
 * Returns the inverse hyperbolic tangent of a number.
 */
public final class Atanh extends UnaryFunction {

  @Override
  protected final double compute(double x) {
    // x=0 gives 0. x=1 or x=-1 makes the result infinite.
    return (0.5) * Math.log((1 + x) / (1 - x));
  }
}
