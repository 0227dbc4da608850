package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Syntax: TIME(hour, minute, second)
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: The time given the hour, minute and second.
 * <p/>
 * hour is required.
 * <p/>
 * minute is required.
 * <p/>
 * second is required.
 * <p/>
 * Results outside the range [0, 1) give an error.
 */
public final class Time extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 3);

    Value val = evaluateArg(ec, operands[0]);
    // Arguments are checked in order. The first non-numeric one returns #VALUE, and later
    // arguments are not evaluated.
    if (!isNumeric(val)) {
      return ValueConstants.ERR_VALUE;
    }
    double h = ((Scalar) val).doubleValue();

    val = evaluateArg(ec, operands[1]);
    if (!isNumeric(val)) {
      return ValueConstants.ERR_VALUE;
    }
    double m = ((Scalar) val).doubleValue();

    val = evaluateArg(ec, operands[2]);
    if (!isNumeric(val)) {
      return ValueConstants.ERR_VALUE;
    }
    double s = ((Scalar) val).doubleValue();
    // Java's % keeps the sign, so h=25 gives 1 while h=-1 stays -1. The seconds are then divided
    // by 86,400.
    double rtnTime = h % 24 * 3600 + m * 60 + s;
    rtnTime /= 24 * 60 * 60;
    // Out-of-range results are marked -1 so that the return maps them to NUM.
    if (rtnTime < 0 || rtnTime >= 1) {
      rtnTime = -1;
    }
    return (rtnTime < 0) ? ValueConstants.NUM : new NumberValue(rtnTime);
  }
}
