package calc.formula.engine.functions;

/**
 * A function of one number, computed by compute(double).
 */
public abstract class DoubleFunction extends UnaryFunction {
}
