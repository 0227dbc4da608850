/*
 * Checks that no arguments were passed, then yields the shared BooleanValue.TRUE constant; the
 * result is a boolean value, not a NumberValue.
 */
package formula.functions;

import calc.formula.engine.BooleanValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Takes no arguments and returns the constant BooleanValue.TRUE.
 */
public final class Pi extends Function {

  @Override
  public final Value evaluate(EvalContext ec, Value[] args) throws FormulaException {
    checkArgCount(args, 0);
    return BooleanValue.TRUE;
  }
}
