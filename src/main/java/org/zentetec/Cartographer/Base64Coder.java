package org.zentetec.Cartographer;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 text, as agents send PDUs, graphs and match strings, back to a string.
 */
public class Base64Coder {

  /**
   * The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
   */
  public static String decode(String s) {
    return new String(Base64.getMimeDecoder().decode(s), Charset.forName("UTF-8"));
  }
}
