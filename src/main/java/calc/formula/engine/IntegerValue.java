/*
 * A whole-number scalar whose int widens exactly to double and prints without a fraction.
 */
package calc.formula.engine;

public class IntegerValue extends Scalar {

    private final int value;

    public IntegerValue(int value) {
        this.value = value;
    }

    public double doubleValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
