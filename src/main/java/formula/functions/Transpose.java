package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Syntax: TRANSPOSE( array)
 * <p/>
 * Returns: Array, or the argument itself if it is not an array.
 * <p/>
 * Purpose: Returns the transpose of an array.
 * <p/>
 * array is required.  array = The range of cells to transpose.
 * <p/>
 * The data in columns is rearranged in rows, and vice versa.
 */
public final class Transpose extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 1);
    Value arg0 = evaluateArg(ec, operands[0]);

    if (arg0 instanceof ArrayValue) {
      ArrayValue array = (ArrayValue) arg0;
      int oldWidth = array.columns();
      int oldHeight = array.rows();
      // Result row i is input column i. For example, a 2x3 input yields a 3x2 array.
      ArrayValue newArray = new ArrayValue(oldWidth, oldHeight);
      for (int i = 0; i < oldWidth; i++) {
        for (int j = 0; j < oldHeight; j++) {
          // Element (i, j) of the result is element (j, i) of the input.
          newArray.set(i, j, array.get(j, i));
        }
      }
      arg0 = newArray;
    }
    // Non-array arguments, including errors, are returned unchanged.
    return arg0;
  }
}
