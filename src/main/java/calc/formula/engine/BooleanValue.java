/*
 * A boolean scalar that reads as 1 or 0 and prints TRUE or FALSE.
 */
package calc.formula.engine;

public final class BooleanValue extends Scalar {

    public static final BooleanValue TRUE = new BooleanValue(true);

    public static final BooleanValue FALSE = new BooleanValue(false);

    private final boolean value;

    /**
     * Private, so TRUE and FALSE are the only instances.
     */
    private BooleanValue(boolean value) {
        this.value = value;
    }

    public double doubleValue() {
        return value ? 1.0D : 0.0D;
    }

    public String toString() {
        return value ? "TRUE" : "FALSE";
    }
}
