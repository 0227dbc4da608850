package calc.formula.engine;

/**
 * A single value with a numeric meaning: numbers and booleans.
 */
public abstract class Scalar extends Value {

    public abstract double doubleValue();

    /**
     * Any non-zero value is true.
     */
    public boolean isTrue() {
        return doubleValue() != 0.0D;
    }

    public double checkPositive() throws FormulaException {
        double d = doubleValue();
        if (!(d > 0.0D)) {
            throw new FormulaException("Number must be positive: " + this);
        }
        return d;
    }

    public int checkInteger() throws FormulaException {
        double d = doubleValue();
        if (d != Math.floor(d) || Math.abs(d) > Integer.MAX_VALUE) {
            throw new FormulaException("Number must be an integer: " + this);
        }
        return (int) d;
    }
}
