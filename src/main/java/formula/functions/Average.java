package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EmptyValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.IntegerValue;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Resolvable;
import calc.formula.engine.Scalar;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Syntax: AVERAGE(number1,[number2],...)
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: The arithmetic mean of the numbers among the arguments. Arrays are walked element by
 * element; empty cells and text inside arrays are skipped. An error value is the result.
 */
public final class Average extends Function {

  /**
   * @param doubleSum double[2].  index 0 accumulates the values, index 1 the sample count
   * @param isTop     whether text arguments are rejected
   */
  static void accumulate(EvalContext ec, Value value, double[] doubleSum, boolean isTop) throws FormulaException {
    if (value instanceof Resolvable) {
      value = ((Resolvable) value).resolve(ec);
    }
    if (value == null || value instanceof EmptyValue) {
      return;
    }
    if (value instanceof TextValue) {
      if (isTop) {
        throw new FormulaException("Unexpected argument for AVERAGE: " + value);
      }
    } else if (value instanceof NumberValue || value instanceof IntegerValue) {
      doubleSum[0] += ((Scalar) value).doubleValue();
      doubleSum[1] += 1;
    } else if (value instanceof ArrayValue) {
      ArrayValue arr = (ArrayValue) value;
      for (int i = 0; i < arr.rows(); i++) {
        for (int j = 0; j < arr.columns(); j++) {
          accumulate(ec, arr.get(i, j), doubleSum, false);
        }
      }
    } else {
      throw new FormulaException("Unexpected argument for AVERAGE: " + value, value instanceof ValueConstants ? value : null);
    }
  }

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkMinArgs(operands, 1);
    double[] doubleSum = new double[2];
    for (Value operand : operands) {
      accumulate(ec, operand, doubleSum, true);
    }
    if (doubleSum[1] == 0.0) {
      return ValueConstants.ERR_DIV0;
    }
    return new NumberValue(doubleSum[0] / doubleSum[1]);
  }
}
