package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.IntegerValue;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Syntax: SUMPRODUCT( r1, r2,...)
 * <p/>
 * Returns: Number
 * <p/>
 * Purpose: The sum of the products of arrays.
 */
public final class SumProduct extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] args) throws FormulaException {
    // At least two ranges are required.
    checkMinArgs(args, 2);

    // validate all ranges are of the same size or else..
    Value[] arrays = new Value[args.length];
    int cellCount = 0;
    for (int i = 0; i < args.length; i++) {
      arrays[i] = evaluateArg(ec, args[i]);
      if (i == 0) {
        cellCount = sizeOf(arrays[i]);
      } else {
        int nextCellCount = sizeOf(arrays[i]);
        // Every range must have the first range's cell count. Any mismatch returns #VALUE before
        // any product is computed.
        if (nextCellCount != cellCount) {
          return ValueConstants.ERR_VALUE;
        }
      }
    }
    double result = 0;
    for (int cellOffset = 0; cellOffset < cellCount; cellOffset++) {
      // Starts at 1 so that the first factor sets the product. For example, 2, 3 and 4 at one
      // offset give 24.
      double cellProduct = 1;
      // SUMPRODUCT's flavour of multiplication: treat non-number operands as zero
      for (int arrayIndex = 0; arrayIndex < arrays.length; arrayIndex++) {
        Value val = elementAt(arrays[arrayIndex], cellOffset);
        if (val instanceof NumberValue || val instanceof IntegerValue) {
          double operand = ((Scalar) val).doubleValue();
          cellProduct *= operand;
        } else {
          // One non-number factor makes the whole product for this offset zero, so the remaining
          // arrays are not read.
          cellProduct = 0;
          break;
        }
      }
      result += cellProduct;
    }
    Value resultValue = new NumberValue(result);
    return resultValue;
  }
}
