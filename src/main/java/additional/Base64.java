/*
 * Base64 encoding of the data that the uploads send (HTTPSocket, JavaBitmapConverter); hands on
 * to java.util.Base64.
 */
package additional;

public class Base64 {
  /** The Base64 (RFC 4648, padded, no line breaks) bytes of data. */
  public static byte[] encode(byte[] data) {
    return java.util.Base64.getEncoder().encode(data);
  }
}

