package calc.formula.engine;

/**
 * A rows x columns block of values, indexed from 0. The flat index runs row by row.
 * getRowCount/rows and getColumnCount/columns are the same.
 */
public class ArrayValue extends Value {

    private final int rows;

    private final int columns;

    private final Value[] values;

    public ArrayValue(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.values = new Value[rows * columns];
    }

    public int rows() {
        return rows;
    }

    public int columns() {
        return columns;
    }

    public int getRowCount() {
        return rows;
    }

    public int getColumnCount() {
        return columns;
    }

    public int count() {
        return values.length;
    }

    public Value get(int row, int column) {
        return values[row * columns + column];
    }

    public void set(int row, int column, Value value) {
        values[row * columns + column] = value;
    }

    public Value getAt(int index) {
        return values[index];
    }

    public Value[] getValues() {
        return values;
    }
}
