package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.IntegerValue;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;
import calc.formula.engine.util.Criteria;

/**
 * Syntax: SUMIF(range, criteria, [sum_range] )
 * <p/>
 * Returns: Number
 * <p/>
 * Purpose: Sums the values of cells in ranges that meet specified criteria.
 * <p/>
 * range is required. range = A range of cells that you want evaluated.
 * <p/>
 * criteria is required. criteria = a condition which must be met to be summed.
 * <p/>
 * sum_range is optional and defaults to range; only its number cells are summed.
 */
public final class SumIf extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkMinArgs(operands, 2);

    Value testRange = evaluateArg(ec, operands[0]);
    // The loop length comes from the test range alone, and sum_range is read at the same flat
    // offsets.
    int cellCount = sizeOf(testRange);
    // evaluate criteria
    Criteria criteria = Criteria.parse(evaluateArg(ec, operands[1]));

    Value sumRange;
    if (operands.length == 3) {
      sumRange = evaluateArg(ec, operands[2]);
    } else {
      // With only two arguments, the cells that match the criteria are the ones summed.
      sumRange = testRange;
    }

    double result = 0;
    for (int i = 0; i < cellCount; i++) {
      Value sourceValue = elementAt(testRange, i);
      Value sumValue = elementAt(sumRange, i);
      if (criteria.matches(sourceValue)) {
        // Only NumberValue and IntegerValue cells add to the total. Matching text, booleans or
        // empty cells contribute nothing.
        if (sumValue instanceof NumberValue || sumValue instanceof IntegerValue) {
          result += ((Scalar) sumValue).doubleValue();
        }
      }
    }
    return new NumberValue(result);
  }
}
