package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Takes two arguments. An error in the first argument is passed through;
 * otherwise the first argument must be numeric and the result is the #VALUE error.
 */
public final class NumericOrError extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 2);
    Value result = evaluateArg(ec, operands[0]);

    // Error constants from the first argument pass through unchanged.
    if (!(result instanceof ValueConstants)) {
      if (!isNumeric(result)) {
        result = ValueConstants.ERR_VALUE;
      } else {
        ((Scalar) result).doubleValue();
        // Only the first argument is ever evaluated. Unless an exception escapes, every non-error
        // result ends as #VALUE.
        result = evaluateArg(ec, operands[0]);
        if (!(result instanceof ValueConstants)) {
          verifyScalar(ec, result, false);
          result = ValueConstants.ERR_VALUE;
        }
      }
    }
    return result;
  }
}
