package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

import java.math.BigDecimal;

/**
 * Syntax: ROUND(number, [num_digits])
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: A number rounded half away from zero at a particular place.
 * <p/>
 * number is required. number = The number to round.
 * <p/>
 * num_digits is optional. num_digits = The place to round at; when it is 0 (the default)
 * the integer part is returned, below 0 places left of the point.
 */
public final class Round extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkMinArgs(operands, 1);
    checkMaxArgs(operands, 2);

    double initialNum = evaluateNumber(ec, operands[0], true);

    int decimalPlaces = 0;
    if (operands.length == 2) {
      decimalPlaces = evaluateInt(ec, operands[1]);
    }

    NumberValue result;

    if (Double.isNaN(initialNum) || Double.isInfinite(initialNum)) {
      // no decimal places to round at
      result = new NumberValue(initialNum);
    } else {
      // Rounds the decimal the number prints as: 2.567 with 2 digits gives 2.57, -2.5 gives -3
      // and 12345 with -2 gives 12300.
      result = new NumberValue(BigDecimal.valueOf(initialNum).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue());
    }
    return result;
  }
}
