package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Syntax: ATAN2(x, y)
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: The arctangent in radians of the specified x- and y-coordinates, in the range -Pi to Pi.
 * <p/>
 * x is required. x-coordinate of the point.
 * <p/>
 * y is required. y-coordinate of the point.
 * <p/>
 * Examples    =ATAN2(1, 1) equals 0.785398163397448
 */
public final class Atan2 extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 2);
    double x = evaluateNumber(ec, operands[0], true);
    double y = evaluateNumber(ec, operands[1], true);
    // Math.atan2 takes y first, so the first argument is used as x. The result lies within [-π,
    // π]. For example, ATAN2(1, 1) = π/4.
    return new NumberValue(Math.atan2(y, x));
  }
}
