package formula.functions;

import formula.engine.core.EvalContext;
import formula.engine.core.Value;
import formula.engine.core.functions.Function;

/**
 * Placeholder function; evaluating it yields null.
 */
public final class NoOpFunctionE extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) {
    // Returns null rather than an error value, so callers get no Value.
    return null;
  }
}
