package formula.functions;

import calc.formula.engine.functions.UnaryFunction;
import calc.formula.engine.util.MathUtil;

/**
 * Applies {@link MathUtil#engineeringC(double)} to its single numeric argument.
 */
public final class EngineeringC extends UnaryFunction {

  @Override
  protected final double compute(double x) {
    // Unary wrapper. All numeric behaviour comes from MathUtil.engineeringC.
    return MathUtil.engineeringC(x);
  }
}
