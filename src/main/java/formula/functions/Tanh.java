package formula.functions;

import calc.formula.engine.functions.UnaryFunction;

/**
 * Syntax: TANH(x)
 * <p/>
 * Returns: Number.
 * Returns the hyperbolic tangent of a number.
 * <p/>
 * x is required. x = a real number.
 * <p/>
 * Examples   = TANH(1) equals 0.761594155955765
 */
public final class Tanh extends UnaryFunction {

  @Override
  protected final double compute(double x) {
    // The result always lies within [-1, 1]. For example, TANH(1) ≈ 0.7616.
    return Math.tanh(x);
  }
}
