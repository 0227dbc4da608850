package formula.functions;

/**
 * SUMX2PY2 - Returns the sum of x squared plus y squared.
 */
public final class SumXSquaredPlusYSquared extends PairwiseSquareBase {

  @Override
  protected final double combinePair(double x, double y) {
    // For example, x=3 and y=4 give 9 + 16 = 25.
    return Math.pow(x, 2) + Math.pow(y, 2);
  }
}
