package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

/**
 * Syntax: ATAN(number)
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: The arctangent of a number in radians, in the range -Pi/2 to Pi/2.
 * <p/>
 * Number is required. The tangent of the angle you want.
 * <p/>
 * NOTE
 * The arctangent is the angle whose tangent is the value of number.
 * To express a result in degrees, multiply the result by 180/PI().
 * Examples   =ATAN(1) equals 0.785398163397448
 */
public final class Atan extends UnaryFunction {

  @Override
  protected final double compute(double x) {
    // Math.atan returns radians within [-π/2, π/2]. For example, an input of 1 gives π/4 ≈ 0.7854.
    return Math.atan(x);
  }
}
