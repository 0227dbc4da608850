/*
 * Constructs a FlagFunction with false passed for both of its constructor flags.
 */
package formula.functions;

import calc.formula.engine.functions.FlagFunction;

public final class FlagsFalseFalse extends FlagFunction {

  public FlagsFalseFalse() {
    super(false, false);
  }
}
