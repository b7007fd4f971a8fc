/*
 * Stand-in for Xmp of the maker's XMP client library (Xmp.jar), which this project does
 * not have: names of the protocol's error statuses and message types.
 */
package org.zentetec.Xmp;

public class Xmp {

  public static final int RESPONSE = 1;
  public static final int GET = 2;
  public static final int TABLE_GET = 4;
  public static final int TRAP = 8;

  public static final int NO_ERROR = 0;
  public static final int BAD_MESSAGE = 1;
  public static final int NO_SUCH_NAME = 2;
  public static final int BAD_VALUE = 3;
  public static final int GEN_ERR = 5;

  public static String errorStatusToString(int status) {
    switch (status) {
      case NO_ERROR: return "noError";
      case BAD_MESSAGE: return "badMessage";
      case NO_SUCH_NAME: return "noSuchName";
      case BAD_VALUE: return "badValue";
      case GEN_ERR: return "genErr";
    }
    return "unknown(" + status + ")";
  }

  public static String messageTypeToString(int type) {
    switch (type) {
      case RESPONSE: return "response";
      case GET: return "get";
      case TABLE_GET: return "tableGet";
      case TRAP: return "trap";
    }
    return "unknown(" + type + ")";
  }
}
