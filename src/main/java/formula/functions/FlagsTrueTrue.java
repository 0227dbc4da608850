/*
 * Constructs a FlagFunction with true passed for both of its constructor flags.
 */
package formula.functions;

import calc.formula.engine.functions.FlagFunction;

public final class FlagsTrueTrue extends FlagFunction {

  public FlagsTrueTrue() {
    super(true, true);
  }
}
