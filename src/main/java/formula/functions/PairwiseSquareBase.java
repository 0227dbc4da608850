/*
 * Evaluates two array arguments and checks that they report the same count. It then sums
 * combinePair over the elements taken from each at the same flat index. A non-array argument gives
 * ERR_VALUE, and differing counts give ERR_NA. Subclasses override only combinePair, since
 * evaluate is final.
 */
package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Sums a pairwise combination of the elements of two arrays of equal size.
 * By default the combination is x squared minus y squared.
 */
public class PairwiseSquareBase extends Function {

  /**
   * Default combination; for example x=3 and y=2 give 9 - 4 = 5.
   */
  protected double combinePair(double x, double y) {
    return Math.pow(x, 2) - Math.pow(y, 2);
  }

  @Override
  public final Value evaluate(EvalContext ec, Value[] args) throws FormulaException {
    checkArgCount(args, 2);
    Value first = evaluateArg(ec, args[0]);
    if (!(first instanceof ArrayValue)) {
      return ValueConstants.ERR_VALUE;
    }

    Value second = evaluateArg(ec, args[1]);
    if (!(second instanceof ArrayValue)) {
      return ValueConstants.ERR_VALUE;
    }
    ArrayValue arrX = (ArrayValue) first;
    ArrayValue arrY = (ArrayValue) second;
    // Only the counts are compared, not the row and column shapes.
    if (arrY.count() != arrX.count()) {
      return ValueConstants.ERR_NA;
    }
    int count = arrX.count();
    double accum = 0.0;
    for (int i = 0; i < count; i++) {
      accum += combinePair(numericElementAt(ec, arrX, i), numericElementAt(ec, arrY, i));
    }

    return new NumberValue(accum);
  }
}
