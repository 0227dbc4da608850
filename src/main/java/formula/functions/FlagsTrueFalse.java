/*
 * Constructs a FlagFunction with the first flag true and the second false.
 */
package formula.functions;

import calc.formula.engine.functions.FlagFunction;

public final class FlagsTrueFalse extends FlagFunction {

  public FlagsTrueFalse() {
    super(true, false);
  }
}
