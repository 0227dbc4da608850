package formula.functions;

import formula.engine.core.functions.FlagFunction;

/**
 * FlagFunction flags are false, true. All behaviour comes from the superclass.
 */
public final class FlagsFalseTrue extends FlagFunction {

  public FlagsFalseTrue() {
    super(false, true);
  }
}
