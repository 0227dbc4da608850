package calc.formula.engine.util;

import calc.formula.engine.Value;

/**
 * Running state of one FunctionBase evaluation. pass is the pass about to run or running,
 * from 1. A function that finds its result undefined clears valid and sets error.
 */
public class StatState {

    public int pass;

    public int count;

    public double accumulator;

    public double deviation;

    public double moment;

    public boolean valid = true;

    public Value error;
}
