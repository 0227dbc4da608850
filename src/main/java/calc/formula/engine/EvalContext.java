package calc.formula.engine;

/**
 * Context a formula is evaluated in. Formulas here hold no cell references to look up, so it
 * carries nothing yet.
 */
public class EvalContext {
}
