package calc.formula.engine;

/**
 * An empty cell or an omitted argument, such as the last two in OFFSET(r,1,1,,).
 */
public final class EmptyValue extends Value {

    public static final EmptyValue EMPTY = new EmptyValue();

    private EmptyValue() {
    }

    public String toString() {
        return "";
    }
}
