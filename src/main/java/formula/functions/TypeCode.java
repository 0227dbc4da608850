package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.BooleanValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.IntegerValue;
import calc.formula.engine.NumberValue;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Syntax: TYPE(value)
 * <p/>
 * Returns: Number.
 * <p/>
 * Purpose: Identifies the type of value, 1 for number, 2 for text, 4 for logical values, 16 for error values,
 * and 64 for arrays.
 * <p/>
 * value is required. value = The value for which you want identification.
 * <p/>
 * Examples   =TYPE(“text”) equals 2
 */
public final class TypeCode extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 1);
    Value arg0 = evaluateArg(ec, operands[0]);

    // Tests run in this order. Anything unmatched, including null, empty values and errors, falls
    // through to 16.
    if (arg0 instanceof TextValue)        {  return new NumberValue(2);}
    // IntegerValue and NumberValue both report 1, so the code does not distinguish integers from
    // decimals.
    if (arg0 instanceof IntegerValue)     {  return new NumberValue(1);}
    if (arg0 instanceof NumberValue)      {  return new NumberValue(1);}
    if (arg0 instanceof BooleanValue)     {  return new NumberValue(4);}
    if (arg0 instanceof ArrayValue)       {  return new NumberValue(64);}
    /* return 16 in all other cases */    {  return new NumberValue(16);}
  }
}
