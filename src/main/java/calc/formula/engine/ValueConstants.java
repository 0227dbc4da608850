package calc.formula.engine;

/**
 * The error values. A function returns one instead of a result; "instanceof ValueConstants"
 * tells an error. The ERR_ names are the same instances.
 */
public final class ValueConstants extends Value {

    public static final ValueConstants VALUE = new ValueConstants("#VALUE!");

    public static final ValueConstants NA = new ValueConstants("#N/A");

    public static final ValueConstants NUM = new ValueConstants("#NUM!");

    public static final ValueConstants DIV_ZERO = new ValueConstants("#DIV/0!");

    public static final ValueConstants REF = new ValueConstants("#REF!");

    public static final ValueConstants ERR_VALUE = VALUE;

    public static final ValueConstants ERR_NA = NA;

    public static final ValueConstants ERR_DIV0 = DIV_ZERO;

    private final String name;

    private ValueConstants(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
