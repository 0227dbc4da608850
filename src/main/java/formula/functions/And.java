package formula.functions;

import calc.formula.engine.ArrayValue;
import calc.formula.engine.BooleanValue;
import calc.formula.engine.EmptyValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.Resolvable;
import calc.formula.engine.Scalar;
import calc.formula.engine.Value;
import calc.formula.engine.functions.Function;

public final class And extends Function {

    private boolean isTruthy(EvalContext ctx, Value v, boolean throwOnError) throws FormulaException {
        // Null and empty values count as true and do not affect the result.
        if (v == null) {
            return true;
        }
        Value resolved = v;
        if (v instanceof Resolvable) {
            resolved = ((Resolvable) v).resolve(ctx);
        }
        if (resolved instanceof Scalar) {
            return ((Scalar) resolved).isTrue();
        }
        if (resolved instanceof EmptyValue) {
            return true;
        }
        // Every element must be true; an element of unexpected type counts as false rather than
        // throwing.
        if (resolved instanceof ArrayValue) {
            ArrayValue arr = (ArrayValue) resolved;
            int rows = arr.getRowCount();
            int columns = arr.getColumnCount();
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    if (!isTruthy(ctx, arr.get(i, j), false)) {
                        return false;
                    }
                }
            }
            return true;
        }
        // Only top-level arguments throw on an unexpected type.
        if (throwOnError) {
            throw new FormulaException("Unexpected argument to " + getClass().getSimpleName() + ": " + resolved);
        }
        return false;
    }

    @Override
    public final Value evaluate(EvalContext ctx, Value[] vArr) throws FormulaException {
        if (vArr.length == 0) {
            throw new FormulaException("AND function requires at least one argument");
        }
        // Stops at the first false argument, so later arguments are never resolved.
        for (Value v : vArr) {
            if (!isTruthy(ctx, v, true)) {
                return BooleanValue.FALSE;
            }
        }
        return BooleanValue.TRUE;
    }
}
