package formula.functions;

import calc.formula.engine.EmptyValue;
import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaException;
import calc.formula.engine.ReferenceValue;
import calc.formula.engine.Value;
import calc.formula.engine.ValueConstants;
import calc.formula.engine.functions.Function;
import calc.formula.engine.ref.AreaRef;
import calc.formula.engine.ref.Size;

public final class Offset extends Function {

    @Override
    public final Value evaluate(EvalContext context, Value[] args) throws FormulaException {
        // Takes a reference, a row offset and a column offset, plus an optional height and width.
        checkMinArgCount(args, 3);
        checkMaxArgCount(args, 5);
        Value first = args[0];
        if (first instanceof ReferenceValue) {
            ReferenceValue reference = (ReferenceValue) first;
            // When the reference holds no area, its text is parsed; anything unusable throws.
            AreaRef area = (AreaRef) reference.getArea();
            if (area == null) {
                area = AreaRef.parse(reference.getText());
            }

            if (area == null) {
                throw new FormulaException("First argument to OFFSET not a reference");
            } else {
                // Only the start cell and the sheet of the original area are kept; its end is
                // ignored.
                Size start = area.getStart();
                int column = start.getColumn();
                int row = start.getRow();
                int rowOffset = this.evalInt(context, args[1]);
                int columnOffset = this.evalInt(context, args[2]);
                int height;
                if (args.length > 3) {
                    Value heightArg = args[3];
                    // A height given as an empty argument is treated the same as an omitted one,
                    // which is 1.
                    if (heightArg instanceof EmptyValue) {
                        height = 1;
                    } else {
                        height = this.evalInt(context, heightArg);
                    }
                } else {
                    height = 1;
                }

                Value result;
                // A non-positive height gives VALUE before the width is evaluated.
                if (height <= 0) {
                    result = ValueConstants.VALUE;
                } else {
                    int width;
                    if (args.length > 4) {
                        Value widthArg = args[4];
                        if (widthArg instanceof EmptyValue) {
                            width = 1;
                        } else {
                            width = this.evalInt(context, widthArg);
                        }
                    } else {
                        width = 1;
                    }

                    if (width <= 0) {
                        result = ValueConstants.VALUE;
                    } else {
                        // Size takes the column first; start column 2 and row 3, shifted by 1 row
                        // and 2 columns, gives (4, 4).
                        Size newStart = new Size(column + columnOffset, row + rowOffset);
                        Size newEnd = null;
                        // Coordinates are 1-based, so any shift to zero or below gives REF.
                        if (newStart.getColumn() > 0 && newStart.getRow() > 0) {
                            // A single cell keeps a null end; height 2 and width 3 from (4, 4) end
                            // at (6, 5).
                            if (height > 1 || width > 1) {
                                newEnd = new Size(width + (column + columnOffset) - 1, row + rowOffset + height - 1);
                            }

                            AreaRef newArea = new AreaRef(area.getSheet(), newStart, newEnd);
                            // The reference text and the attached area are built from the same
                            // AreaRef, so they agree.
                            ReferenceValue newReference = new ReferenceValue(newArea.toString());
                            result = newReference;
                            newReference.setArea(newArea);
                        } else {
                            result = ValueConstants.REF;
                        }
                    }
                }

                return result;
            }
        } else {
            throw new FormulaException("First argument to OFFSET not a reference");
        }
    }
}
