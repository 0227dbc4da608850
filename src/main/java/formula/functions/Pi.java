package formula.functions;

import formula.engine.core.BooleanValue;
import formula.engine.core.EvalContext;
import formula.engine.core.FormulaException;
import formula.engine.core.Value;
import formula.engine.core.functions.Function;

/**
 * Takes no arguments and returns the constant BooleanValue.TRUE.
 */
public final class Pi extends Function {

  @Override
  public final Value evaluate(EvalContext ec, Value[] args) throws FormulaException {
    checkArgCount(args, 0);
    // Returns the boolean constant TRUE, not a number. Any argument count other than zero fails
    // the check.
    return BooleanValue.TRUE;
  }
}
