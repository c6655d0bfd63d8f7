/*
 * Maps the Latin key that FormatedString_MS finds in a \g{...} body to its Greek letter, in the
 * usual symbol-font order (a alpha, b beta, c chi, D Delta, q theta, W Omega ...).
 */
package additional;

public class GreekLetters {
  private final static String latin = "abcdefghiklmnopqrstuwxyzDFGLPQSUWXY";
  private final static String greek =
    "\u03b1\u03b2\u03c7\u03b4\u03b5\u03c6\u03b3\u03b7\u03b9\u03ba\u03bb\u03bc\u03bd\u03bf\u03c0\u03b8\u03c1\u03c3\u03c4\u03c5\u03c9\u03be\u03c8\u03b6"
    + "\u0394\u03a6\u0393\u039b\u03a0\u0398\u03a3\u03a5\u03a9\u039e\u03a8";

  /** The Greek letter of the key c, or c itself when it has none. */
  public static String greekSymbol(char c) {
    int i = latin.indexOf(c);
    return i < 0 ? String.valueOf(c) : greek.substring(i, i + 1);
  }
}
