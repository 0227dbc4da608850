package calc.formula.engine;

/**
 * Text. It is not a Scalar: functions that need a number decide themselves whether to read it.
 * text and stringValue hold the same string.
 */
public class TextValue extends Value {

    public final String text;

    public final String stringValue;

    public TextValue(String text) {
        this.text = text;
        this.stringValue = text;
    }

    public String toString() {
        return text;
    }
}
