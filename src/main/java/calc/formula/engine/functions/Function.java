package calc.formula.engine.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.BooleanValue;
import calc.formula.engine.EmptyValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.IntegerValue;
import calc.formula.engine.NumberValue;
import calc.formula.engine.Resolvable;
import calc.formula.engine.Scalar;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;

/**
 * A formula function. Arguments arrive unevaluated: a function resolves those it needs, so
 * one can stop early. A wrong argument count or type throws; a result that is an error is
 * returned as a ValueConstants value, as is an error argument read as a number or text. Where
 * the two function families name a helper differently, both names are here (checkMinArgCount/
 * checkMinArgs, evalValue/evaluateArg, evalInt/evaluateInt, evalDouble/evaluateNumber).
 */
public abstract class Function {

    public abstract Value evaluate(EvalContext ctx, Value[] args) throws FormulaException;

    protected void checkArgCount(Value[] args, int count) throws FormulaException {
        if (args.length != count) {
            throw new FormulaException(getClass().getSimpleName() + " takes " + count + " arguments, not " + args.length);
        }
    }

    /**
     * No function declares limits of its own, so this only rejects a missing argument list.
     */
    protected void checkArgCount(Value[] args) throws FormulaException {
        if (args == null) {
            throw new FormulaException(getClass().getSimpleName() + " has no arguments");
        }
    }

    protected void checkMinArgCount(Value[] args, int min) throws FormulaException {
        if (args.length < min) {
            throw new FormulaException(getClass().getSimpleName() + " takes at least " + min + " arguments");
        }
    }

    protected void checkMinArgs(Value[] args, int min) throws FormulaException {
        checkMinArgCount(args, min);
    }

    protected void checkMaxArgCount(Value[] args, int max) throws FormulaException {
        if (args.length > max) {
            throw new FormulaException(getClass().getSimpleName() + " takes at most " + max + " arguments");
        }
    }

    protected void checkMaxArgs(Value[] args, int max) throws FormulaException {
        checkMaxArgCount(args, max);
    }

    /**
     * The argument's value; an error comes back as a value.
     */
    protected Value evalValue(EvalContext ctx, Value arg) throws FormulaException {
        return arg instanceof Resolvable ? ((Resolvable) arg).resolve(ctx) : arg;
    }

    protected Value evaluateArg(EvalContext ctx, Value arg) throws FormulaException {
        return evalValue(ctx, arg);
    }

    /**
     * A scalar's number, 0 for an empty value, and with acceptText the number a text reads as.
     * Anything else throws, an error value carried as the call's result.
     */
    protected double evalDouble(EvalContext ctx, Value arg, boolean acceptText) throws FormulaException {
        Value v = evalValue(ctx, arg);
        if (v instanceof Scalar) {
            return ((Scalar) v).doubleValue();
        }
        if (v == null || v instanceof EmptyValue) {
            return 0.0D;
        }
        if (acceptText && v instanceof TextValue) {
            try {
                return Double.parseDouble(((TextValue) v).text.trim());
            } catch (NumberFormatException e) {
                // not a number: thrown below
            }
        }
        throw new FormulaException("Not a number: " + v, v instanceof ValueConstants ? v : null);
    }

    protected double evaluateNumber(EvalContext ctx, Value arg, boolean acceptText) throws FormulaException {
        return evalDouble(ctx, arg, acceptText);
    }

    /**
     * Drops the fraction toward zero.
     */
    protected int evalInt(EvalContext ctx, Value arg) throws FormulaException {
        return (int) evalDouble(ctx, arg, true);
    }

    protected int evaluateInt(EvalContext ctx, Value arg) throws FormulaException {
        return evalInt(ctx, arg);
    }

    /**
     * The argument's text; an array or an error throws, the error carried as the call's result.
     * Every caller passes false for the flag, which changes nothing.
     */
    protected String evalString(EvalContext ctx, Value arg, boolean flag) throws FormulaException {
        Value v = evalValue(ctx, arg);
        if (v instanceof ArrayValue || v instanceof ValueConstants) {
            throw new FormulaException("Not a text: " + v, v instanceof ValueConstants ? v : null);
        }
        return v == null ? "" : v.toString();
    }

    protected Value toBooleanValue(boolean b) {
        return b ? BooleanValue.TRUE : BooleanValue.FALSE;
    }

    /**
     * Only numbers: booleans and text are not numeric.
     */
    protected boolean isNumeric(Value v) {
        return v instanceof NumberValue || v instanceof IntegerValue;
    }

    /**
     * Throws unless the value is a scalar. Every caller passes false for the flag, which
     * changes nothing.
     */
    protected void verifyScalar(EvalContext ctx, Value arg, boolean flag) throws FormulaException {
        Value v = evalValue(ctx, arg);
        if (!(v instanceof Scalar)) {
            throw new FormulaException("Not a single value: " + v);
        }
    }

    /**
     * The number of cells of an array; any other value is one cell.
     */
    protected int sizeOf(Value v) {
        return v instanceof ArrayValue ? ((ArrayValue) v).count() : 1;
    }

    /**
     * The cell at a flat index, in the order of sizeOf; empty past the end.
     */
    protected Value elementAt(Value v, int index) {
        if (index >= sizeOf(v)) {
            return EmptyValue.EMPTY;
        }
        return v instanceof ArrayValue ? ((ArrayValue) v).getAt(index) : v;
    }

    /**
     * The number of the cell at a flat index; a cell that is not a scalar counts as 0.
     */
    protected double numericElementAt(EvalContext ctx, ArrayValue array, int index) throws FormulaException {
        Value v = evalValue(ctx, array.getAt(index));
        return v instanceof Scalar ? ((Scalar) v).doubleValue() : 0.0D;
    }
}
