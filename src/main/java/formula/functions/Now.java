package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;
import calc.formula.engine.util.MathUtil;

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
