package calc.formula.engine;

/**
 * Thrown for a formula that cannot be read or a function called with wrong arguments.
 */
public class FormulaException extends Exception {

    public FormulaException(String message) {
        super(message);
    }
}
