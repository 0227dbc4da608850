/*
 * Returns null for any arguments, reading neither the context nor the args array and throwing
 * nothing.
 */
package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Placeholder function; evaluating it yields null.
 */
public final class NoOpFunctionH extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] args)   {
    return null;
  }
}
