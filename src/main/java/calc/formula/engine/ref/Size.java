package calc.formula.engine.ref;

/**
 * A cell position, column and row counted from 1.
 */
public class Size {

    private final int column;

    private final int row;

    public Size(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    /**
     * Column letters and row number, e.g. (2, 3) is "B3".
     */
    public String toString() {
        String letters = "";
        for (int c = column; c > 0; c = (c - 1) / 26) {
            letters = (char) ('A' + (c - 1) % 26) + letters;
        }
        return letters + row;
    }
}
