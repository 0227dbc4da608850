/*
 * Constructs a FlagFunction with the first flag false and the second true.
 */
package formula.functions;

import calc.formula.engine.functions.FlagFunction;

public final class FlagsFalseTrue extends FlagFunction {

  public FlagsFalseTrue() {
    super(false, true);
  }
}
