/*
 * A double-valued scalar; DEFAULT is zero, the left operand the parser gives a unary sign.
 */
package calc.formula.engine;

public class NumberValue extends Scalar {

    public static final NumberValue DEFAULT = new NumberValue(0);

    private final double number;

    public NumberValue(double number) {
        this.number = number;
    }

    public double getNumber() {
        return number;
    }

    public double doubleValue() {
        return number;
    }

    /**
     * Whole numbers print without a fraction ("12"), others as Double.toString ("1.5", "1.0E20");
     * Double.parseDouble reads both.
     */
    public String toString() {
        // NaN fails the first test and Infinity the second, so they print as "NaN" and "Infinity";
        // 1.0E15 itself prints as "1.0E15".
        if (number == Math.rint(number) && Math.abs(number) < 1.0E15D) {
            return String.valueOf((long) number);
        }
        return String.valueOf(number);
    }
}
