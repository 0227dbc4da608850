package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Syntax: TRIM(text)
 * <p/>
 * Returns: Text.
 * <p/>
 * Purpose: Removes leading and trailing spaces from text.
 * <p/>
 * text is required. text = The text from which you want spaces removed.
 */
public final class Trim extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 1);
    Value arg0 = evaluateArg(ec, operands[0]);
    // Arrays give #VALUE rather than being trimmed element by element.
    if (arg0 instanceof ArrayValue) {
      return ValueConstants.ERR_VALUE;
    }
    String s;
    if (arg0 instanceof TextValue) {
      s = ((TextValue) arg0).stringValue;
    } else {
      // Non-text values are trimmed from their toString form, so numbers and errors come back as
      // text.
      s = arg0.toString();
    }
    // String.trim strips every character up to U+0020 at both ends and keeps runs of spaces inside
    // the text.
    TextValue result = new TextValue(s.trim());
    return result;
  }
}
