package calc.formula.engine;

/**
 * Thrown for a formula that cannot be read or a function called with wrong arguments, or with
 * the error value of an argument a function reads as a number or text: the call then gives that
 * value as its result.
 */
public class FormulaException extends Exception {

    public final Value value;

    public FormulaException(String message) {
        this(message, null);
    }

    public FormulaException(String message, Value value) {
        super(message);
        this.value = value;
    }
}
