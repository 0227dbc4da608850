package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Syntax: ROUND(number, [num_digits])
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: A number cut off at a particular place.
 * <p/>
 * number is required. number = The number to round.
 * <p/>
 * num_digits is optional. num_digits = The place to cut off at; when it is 1 (the default)
 * the integer part is returned.
 */
public final class Round extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkMinArgs(operands, 1);
    checkMaxArgs(operands, 2);

    double initialNum = evaluateNumber(ec, operands[0], true);

    int decimalPlaces = 1;
    if (operands.length == 2) {
      decimalPlaces = evaluateInt(ec, operands[1]);
    }

    NumberValue result;

    if (decimalPlaces == 1) {
      // The cast drops the fraction toward zero, so 2.7 gives 2 and -2.7 gives -2.
      result = new NumberValue((int) initialNum);
    } else {
      // For example, 3.14159 with 2 digits gives 314.159, then 314, then 3.14. Digits past the
      // place are cut, not rounded.
      int decimalMultiplier = (int) Math.pow(10, decimalPlaces);
      int tmpNumber = (int) (initialNum * decimalMultiplier);
      result = new NumberValue((double) tmpNumber / decimalMultiplier);
    }
    return result;
  }
}
