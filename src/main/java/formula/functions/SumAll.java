/*
 * Adds the doubleValue of each Scalar among the arguments, resolving Resolvable values first and
 * walking ArrayValue rows and columns recursively. Other values add nothing. sumValues is public
 * and static, so it can be called without an instance. evaluate only adds the one-argument minimum
 * before delegating to it.
 */
package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Resolvable;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Adds up every numeric value among the arguments. Arrays (1 or 2 dimensions) are summed
 * element by element; any other value counts as zero.
 */
public final class SumAll extends Function {

  public static Value sumValues(EvalContext ec, Value[] operands) throws FormulaException {
    double sum = 0.0;
    for (Value value : operands) {
      sum += sumCell(ec, value);
    }
    return new NumberValue(sum);
  }

  /**
   * Recursion lets array cells themselves be Resolvable or nested arrays. For example, the
   * arguments 1, 2 and a 1x2 array {3, 4} sum to 10.
   */
  private static double sumCell(EvalContext ec, Value v) throws FormulaException {
    double res = 0.0;
    if (v instanceof Resolvable) {
      v = ((Resolvable) v).resolve(ec);
    }

    if (v instanceof Scalar) {
      res = ((Scalar) v).doubleValue();
    } else if (v instanceof ArrayValue) {
      ArrayValue arr = (ArrayValue) v;
      int rows = arr.rows();
      int cols = arr.columns();
      for (int i = 0; i < rows; i++) {
        for (int j = 0; j < cols; j++) {
          res += sumCell(ec, arr.get(i, j));
        }
      }
    }
    return res;
  }

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {

    checkMinArgs(operands, 1);
    return sumValues(ec, operands);
  }
}
