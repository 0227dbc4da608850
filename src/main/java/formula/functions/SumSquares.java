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
 * Syntax: SUMSQ(arg0, arg1, arg2...)
 * <p/>
 * Returns: Number
 * <p/>
 * Purpose: Returns the sum of the squares of a series of numbers.
 * <p/>
 * You can also use a single array or a reference to an array instead of arguments separated by commas.
 * Examples
 * =SUMSQ(3, 4) equals 25
 * =SUMSQ(2, 3, 6) equals 49
 */
public final class SumSquares extends Function {

  /**
   * Same traversal as SumAll.sumCell, but each scalar is squared. Values that are neither scalar
   * nor array add 0.
   */
  private double sumSquaredCell(EvalContext ec, Value v) throws FormulaException {
    double res = 0.0;

    if (v instanceof Resolvable) {
      v = ((Resolvable) v).resolve(ec);
    }

    if (v instanceof Scalar) {
      // For example, SUMSQ(3, 4) squares to 9 and 16, for a total of 25.
      res = Math.pow(((Scalar) v).doubleValue(), 2.0);
    } else if (v instanceof ArrayValue) {
      ArrayValue arr = (ArrayValue) v;
      int rows = arr.rows();
      int cols = arr.columns();
      for (int i = 0; i < rows; i++) {
        for (int j = 0; j < cols; j++) {
          res += sumSquaredCell(ec, arr.get(i, j));
        }
      }
    }
    return res;
  }

  @Override
  public Value evaluate(EvalContext ec, Value[] args) throws FormulaException {
    // There is no minimum argument count, so calling with no arguments gives 0.
    double res = 0.0;
    for (Value value : args) {
      res += sumSquaredCell(ec, value);
    }
    return new NumberValue(res);
  }
}
