package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Syntax: Upper(text)
 * <p/>
 * Returns: Text.
 * <p/>
 * Purpose: Converts text to uppercase.
 * <p/>
 * text is required. Text is the text you want converted to uppercase. Arrays give the #VALUE error.
 */
public final class Upper extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 1);
    Value arg0 = evaluateArg(ec, operands[0]);
    // Arrays give #VALUE rather than being converted element by element.
    if (arg0 instanceof ArrayValue) {
      return ValueConstants.ERR_VALUE;
    }
    String s;
    if (arg0 instanceof TextValue) {
      // toUpperCase uses the default locale, so results can differ between machines, for example
      // for the letter i in Turkish.
      s = ((TextValue) arg0).stringValue.toUpperCase();
    } else {
      // Non-text values are upper-cased from their toString form, so the result is always text.
      s = arg0.toString().toUpperCase();
    }
    TextValue result = new TextValue(s);
    return result;
  }
}
