package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

/**
 * Syntax: TAN(number)
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: The tangent of an angle.
 * <p/>
 * number is required. The angle for which you want the tangent, in radians.
 * Examples   =TAN(1) equals 1.5574077246549
 */
public final class Tan extends UnaryFunction {

  @Override
  protected final double compute(double x) {
    // Math.tan works in radians. For example, TAN(1) ≈ 1.5574.
    return Math.tan(x);
  }
}
