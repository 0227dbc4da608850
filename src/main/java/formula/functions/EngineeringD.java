package formula.functions;

import calc.formula.engine.functions.UnaryFunction;
import calc.formula.engine.util.MathUtil;

/**
 * Applies {@link MathUtil#engineeringD(double)} to its single numeric argument.
 */
public final class EngineeringD extends UnaryFunction {

  @Override
  protected final double compute(double x) {
    // Unary wrapper. All numeric behaviour comes from MathUtil.engineeringD.
    return MathUtil.engineeringD(x);
  }
}
