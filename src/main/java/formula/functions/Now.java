package formula.functions;

import formula.engine.core.EvalContext;
import formula.engine.core.FormulaException;
import formula.engine.core.NumberValue;
import formula.engine.core.Value;
import formula.engine.core.functions.Function;
import formula.engine.core.util.MathUtil;

import java.util.Date;

/**
 * Syntax: NOW()
 * <p/>
 * Purpose: Returns the serial number of the current date and time.
 */
public class Now extends Function {

  /**
   * The class is not final, but evaluate is final, so subclasses cannot change the result.
   */
  @Override
  public final Value evaluate(EvalContext ec, Value[] args) throws FormulaException {
    checkArgCount(args, 0);
    // Reads the system clock on every call, so repeated evaluations differ.
    return new NumberValue(MathUtil.toSerialDate(new Date().getTime()));
  }
}
