/*
 * Reads exactly four numbers in order and applies the ratio in double arithmetic. For example,
 * x1=10, x2=4, x3=3 and x4=1 give (6*3*2)/(4*3) = 36/12 = 3.
 */
package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

/**
 * Takes four numbers x1, x2, x3, x4 and returns:
 * =((x1-x2)*(x3-x4+1)*2)/((x3+1)*x3)
 */
public final class ScaledRatio extends Function {

  @Override
  public Value evaluate(EvalContext ec, Value[] operands) throws FormulaException {
    checkArgCount(operands, 4);
    double x1 = evaluateNumber(ec, operands[0], true);
    double x2 = evaluateNumber(ec, operands[1], true);
    double x3 = evaluateNumber(ec, operands[2], true);
    double x4 = evaluateNumber(ec, operands[3], true);

    // An x3 of 0 or -1 makes the divisor zero, so the double result becomes infinite or NaN
    // instead of raising an error.
    double result = ((x1 - x2) * (x3 - x4 + 1) * 2) / ((x3 + 1) * x3);

    return new NumberValue(result);
  }
}
