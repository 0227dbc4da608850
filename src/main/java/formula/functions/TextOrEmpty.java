/*
 * Returns a TextValue argument unchanged and maps every other evaluated value, numbers and errors
 * included, to one shared empty TextValue.
 */
package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Returns its single argument if it is text, otherwise an empty text.
 */
public final class TextOrEmpty extends Function {

  /**
   * One static instance is shared by all calls, so each non-text result is this same object.
   */
  private static final TextValue emptyText = new TextValue("");

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 1);
    Value arg0 = evaluateArg(ec, operands[0]);
    return (!(arg0 instanceof TextValue)) ? emptyText : arg0;
  }
}
