package formula.functions;

import formula.engine.core.functions.UnaryFunction;
import formula.engine.core.util.MathUtil;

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
