package calc.formula.engine;

/**
 * Base type of every formula value: function arguments and results. toString() is the value's
 * display text.
 */
public abstract class Value {
}
