package calc.formula.engine;

import calc.formula.engine.ref.AreaRef;

/**
 * A reference to cells by its text, e.g. "B3:C4". There is no cell grid behind formulas here,
 * so it resolves to #REF!.
 */
public class ReferenceValue extends Value implements Resolvable {

    private final String text;

    private AreaRef area;

    public ReferenceValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public AreaRef getArea() {
        return area;
    }

    public void setArea(AreaRef area) {
        this.area = area;
    }

    public Value resolve(EvalContext ctx) {
        return ValueConstants.REF;
    }

    public String toString() {
        return text;
    }
}
