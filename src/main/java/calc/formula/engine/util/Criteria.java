package calc.formula.engine.util;

import calc.formula.engine.Scalar;
import calc.formula.engine.TextValue;
import calc.formula.engine.Value;

/**
 * A SUMIF condition: a number or text to equal, or a text with a leading comparison
 * (=, <>, <, <=, >, >=) such as ">5" or "<>abc". Text compares without case.
 */
public final class Criteria {

    private static final String[] OPERATORS = { "<>", "<=", ">=", "=", "<", ">" };

    private final String operator;

    private final String text;

    private final Double number;

    private Criteria(String operator, String text) {
        this.operator = operator;
        this.text = text;
        this.number = toNumber(text);
    }

    public static Criteria parse(Value value) {
        String s = value == null ? "" : value.toString();
        if (value instanceof TextValue) {
            for (int i = 0; i < OPERATORS.length; i++) {
                if (s.startsWith(OPERATORS[i])) {
                    return new Criteria(OPERATORS[i], s.substring(OPERATORS[i].length()));
                }
            }
        } else if (value instanceof Scalar) {
            s = String.valueOf(((Scalar) value).doubleValue());
        }
        return new Criteria("=", s);
    }

    public boolean matches(Value value) {
        int cmp;
        if (number != null) {
            // a number condition only compares with numbers
            if (!(value instanceof Scalar)) {
                return operator.equals("<>");
            }
            cmp = Double.compare(((Scalar) value).doubleValue(), number.doubleValue());
        } else {
            cmp = (value == null ? "" : value.toString()).compareToIgnoreCase(text);
        }
        if (operator.equals("=")) {
            return cmp == 0;
        } else if (operator.equals("<>")) {
            return cmp != 0;
        } else if (operator.equals("<")) {
            return cmp < 0;
        } else if (operator.equals("<=")) {
            return cmp <= 0;
        } else if (operator.equals(">")) {
            return cmp > 0;
        }
        return cmp >= 0;
    }

    private static Double toNumber(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
