package formula.functions;

/**
 * SUMXMY2 - Returns Sum of Squares of Differences
 */
public final class SumXMinusYSquared extends PairwiseSquareBase {

  @Override
  protected final double combinePair(double x, double y) {
    // For example, x=5 and y=2 give (5 - 2) squared = 9.
    return Math.pow(x - y, 2);
  }
}
