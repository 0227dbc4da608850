package formula.functions;

import formula.engine.core.ArrayValue;
import formula.engine.core.EvalContext;
import formula.engine.core.FormulaException;
import formula.engine.core.TextValue;
import formula.engine.core.Value;
import formula.engine.core.ValueConstants;
import formula.engine.core.functions.Function;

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
