package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Takes one argument. An error value is passed through; any other value
 * (after being checked as a scalar unless it is an array) yields the #VALUE error.
 */
public final class IsNonArrayError extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 1);
    Value arg0 = evaluateArg(ec, operands[0]);

    // Error constants pass through unchanged.
    if (arg0 instanceof ValueConstants) {
      return arg0;
    }
    if (arg0 instanceof ArrayValue) {
      return ValueConstants.ERR_VALUE;
    }

    // Any other non-array value ends as #VALUE unless verifyScalar throws.
    verifyScalar(ec, arg0, false);
    arg0 = ValueConstants.ERR_VALUE;
    return arg0;
  }

}
