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
 * Syntax: AVEDEV(number1,[number2],...)
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: The average of the absolute deviations of data points from their mean.
 * AVEDEV is a measure of the variability in a data set.
 * <p/>
 * number1 is required. You can also use a single array or a reference to an array instead
 * of arguments separated by commas.
 * <p/>
 * AVEDEV is calculated as:
 * avedev = SUM(|x - mean|) / n
 * Where:
 * mean = the sample mean
 * n = the sample size
 */
public final class AveDev extends Function {

  /**
   * @param doubleSum double[2].  index 0 will accumulate the absolute deviations. index 1 will accumulate
   *                  the sample count
   * @param isTop     whether text arguments are rejected
   */
  private static void accumulateDeviation(EvalContext ec, Value value, double centralVal, double[] doubleSum, boolean isTop) throws FormulaException {
    // References are resolved before the type tests, so a reference to an array is walked element
    // by element.
    if (value instanceof Resolvable) {
      value = ((Resolvable) value).resolve(ec);
    }

    // Null and empty cells are skipped and do not count toward n.
    if (value == null || value instanceof EmptyValue) {
      return;
    }
    if (value instanceof TextValue) {
      if (isTop) {
        // Only text passed directly as an argument throws.
        throw new FormulaException("Unexpected argument for AVERAGE: " + value);
      }
      // nested string arguments are ignored
    } else if (value instanceof NumberValue || value instanceof IntegerValue) {
      double dval = ((Scalar) value).doubleValue();
      // The order of subtraction does not matter because the absolute value is taken.
      doubleSum[0] += Math.abs(centralVal - dval);
      doubleSum[1] += 1;
    } else if (value instanceof ArrayValue) {
      ArrayValue arr = (ArrayValue) value;
      int rows = arr.rows();
      int cols = arr.columns();
      for (int i = 0; i < rows; i++) {
        for (int j = 0; j < cols; j++) {
          // Nested elements pass isTop false, so text inside arrays does not throw.
          accumulateDeviation(ec, arr.get(i, j), centralVal, doubleSum, false);
        }
      }
    } else {
      // Any other type, such as a boolean or an error value, throws instead of being skipped.
      throw new FormulaException("Unexpected argument for AVEDEV: " + value);
    }
  }

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    // At least one argument is required.
    checkMinArgs(operands, 1);

    double[] doubleSum = new double[2];

    // first pass: sum and count of the values
    for (Value operand : operands) {
      Average.accumulate(ec, operand, doubleSum, true);
    }

    // With no numeric values there is no mean, so return #DIV/0! before dividing.
    if (doubleSum[1] == 0.0) {
      return ValueConstants.ERR_DIV0;
    }

    // now compute the average value
    double avg = doubleSum[0] / doubleSum[1];
    // second pass: deviations from the average
    doubleSum[1] = 0.0;
    // Both slots are reset so the same array can hold deviations and count for the second pass.
    doubleSum[0] = 0.0;
    for (Value operand : operands) {
      accumulateDeviation(ec, operand, avg, doubleSum, true);
    }
    // For example, 2, 4 and 9 give a mean of 5 and deviations of 3, 1 and 4, so the result is 8/3
    // ≈ 2.667.
    return new NumberValue(doubleSum[0] / doubleSum[1]);
  }
}
