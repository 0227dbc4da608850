package calc.formula.engine.ref;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A cell or a block of cells, optionally on a named sheet: "B3", "B3:C4", "Sheet1!B3:C4".
 * toString() gives the text parse() reads back.
 */
public class AreaRef {

    private static final Pattern AREA = Pattern.compile("(?:(.+)!)?\\$?([A-Za-z]+)\\$?(\\d+)(?::\\$?([A-Za-z]+)\\$?(\\d+))?");

    private final String sheet;

    private final Size start;

    private final Size end;

    /**
     * end is null for a single cell.
     */
    public AreaRef(String sheet, Size start, Size end) {
        this.sheet = sheet;
        this.start = start;
        this.end = end;
    }

    /**
     * Returns null for text that is not a reference.
     */
    public static AreaRef parse(String text) {
        Matcher m = AREA.matcher(text == null ? "" : text.trim());
        if (!m.matches()) {
            return null;
        }
        Size start = new Size(column(m.group(2)), Integer.parseInt(m.group(3)));
        Size end = m.group(4) == null ? null : new Size(column(m.group(4)), Integer.parseInt(m.group(5)));
        return new AreaRef(m.group(1), start, end);
    }

    private static int column(String letters) {
        int column = 0;
        for (int i = 0; i < letters.length(); i++) {
            column = column * 26 + Character.toUpperCase(letters.charAt(i)) - 'A' + 1;
        }
        return column;
    }

    public String getSheet() {
        return sheet;
    }

    public Size getStart() {
        return start;
    }

    public String toString() {
        return (sheet == null ? "" : sheet + "!") + start + (end == null ? "" : ":" + end);
    }
}
