package calc.formula.engine;

/**
 * A value that stands for another one (an expression or a reference) until it is resolved.
 */
public interface Resolvable {

    Value resolve(EvalContext ctx) throws FormulaException;
}
