/*
 * Stand-in for XmpVar of the maker's XMP client library (Xmp.jar), which this project
 * does not have: one MIB variable (MIB, object, instance, value and syntax) of a message.
 * Syntax 13 in a request asks for any syntax; the agent answers with the real one.
 */
package org.zentetec.Xmp;

public class XmpVar {

  String mibName, objName, instance, value;
  int syntax;

  public XmpVar(String mibName, String objName, String instance, String value, int syntax) {
    this.mibName = mibName;
    this.objName = objName;
    this.instance = instance;
    this.value = value;
    this.syntax = syntax;
  }

  public String getMibName() { return mibName; }
  public String getObjName() { return objName; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
  public int getSyntax() { return syntax; }
  public void setSyntax(int syntax) { this.syntax = syntax; }

  public int getValueInteger() {
    return (int) getValueLong();
  }

  // a value that is no number reads as 0
  public long getValueLong() {
    try {
      return Long.parseLong(value.trim());
    } catch (Exception e) {
      return 0;
    }
  }

  public ExtendedBoolean getValueExtendedBoolean() {
    String v = value == null ? "" : value.trim();
    if (v.equalsIgnoreCase("true") || v.equals("1")) return new ExtendedBoolean(true);
    if (v.equalsIgnoreCase("false") || v.equals("0")) return new ExtendedBoolean(false);
    return new ExtendedBoolean();
  }
}
