/*
 * Evaluates the arguments strictly in order and stops at the first one that fails. An error
 * constant is returned unchanged, and a non-numeric value becomes ERR_VALUE. The third argument
 * also goes through checkPositive, and the seventh goes through checkInteger. Only when every
 * supplied argument passes is the result the number 0.
 */
package formula.functions;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;

/**
 * Checks five required numeric arguments and up to two optional ones.
 * An error argument is passed through, a non-numeric one gives the #VALUE error;
 * when every check passes the result is 0.
 */
public final class OptionalArgsCheck extends Function {

  @Override
  public final Value evaluate(EvalContext ec, Value[] args) throws FormulaException {
    // The code below indexes args[0] through args[4] without a length test of its own.
    checkArgCount(args);

    // Each nested level runs only after the previous argument proved numeric, so later arguments
    // are not evaluated once one fails. For example, a text first argument returns ERR_VALUE
    // without touching args[1].
    Value val = evaluateArg(ec, args[0]);
    if (!(val instanceof ValueConstants)) {
      if (!isNumeric(val)) {
        val = ValueConstants.ERR_VALUE;
      } else {
        ((Scalar) val).doubleValue();

        val = evaluateArg(ec, args[1]);
        if (!(val instanceof ValueConstants)) {
          if (!isNumeric(val)) {
            val = ValueConstants.ERR_VALUE;
          } else {
            ((Scalar) val).doubleValue();

            // The third argument differs from the first five's pattern: after the numeric test it
            // is passed to checkPositive.
            val = evaluateArg(ec, args[2]);
            if (!(val instanceof ValueConstants)) {
              if (!isNumeric(val)) {
                val = ValueConstants.ERR_VALUE;
              } else {
                ((Scalar) val).checkPositive();

                val = evaluateArg(ec, args[3]);
                if (!(val instanceof ValueConstants)) {
                  if (!isNumeric(val)) {
                    val = ValueConstants.ERR_VALUE;
                  } else {
                    ((Scalar) val).doubleValue();

                    val = evaluateArg(ec, args[4]);
                    if (!(val instanceof ValueConstants)) {
                      if (!isNumeric(val)) {
                        val = ValueConstants.ERR_VALUE;
                      } else {
                        ((Scalar) val).doubleValue();

                        // optional sixth argument
                        if (args.length > 5) {
                          // The optional arguments return early instead of nesting, but they keep
                          // the same order of checks: an error passes through first, then a
                          // non-numeric value is rejected.
                          val = evaluateArg(ec, args[5]);
                          if (val instanceof ValueConstants) {
                            return val;
                          }
                          if (!isNumeric(val)) {
                            return ValueConstants.ERR_VALUE;
                          }
                          ((Scalar) val).doubleValue();
                        }

                        // optional seventh argument
                        if (args.length > 6) {
                          val = evaluateArg(ec, args[6]);
                          if (val instanceof ValueConstants) {
                            return val;
                          }
                          // Unlike the others, the seventh argument is tested only as a Scalar
                          // rather than with isNumeric, and it is then passed to checkInteger.
                          if (!(val instanceof Scalar)) {
                            return ValueConstants.ERR_VALUE;
                          }
                          ((Scalar) val).checkInteger();
                        }

                        // Reached only when every supplied argument passed; the zero replaces
                        // whichever argument value val last held.
                        val = new NumberValue(0.0);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Holds the first error constant met, ERR_VALUE for the first non-numeric argument, or the 0
    // result.
    return val;
  }
}
