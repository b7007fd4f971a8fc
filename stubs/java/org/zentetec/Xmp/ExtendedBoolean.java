/*
 * Stand-in for ExtendedBoolean of the maker's XMP client library (Xmp.jar), which this
 * project does not have: a three-state boolean, 1 true, 0 false, -1 unknown.
 */
package org.zentetec.Xmp;

import java.io.Serializable;

public class ExtendedBoolean implements Serializable {

  int value;

  public ExtendedBoolean() {
    this(-1);
  }

  public ExtendedBoolean(int value) {
    // anything but 1 or 0 is unknown
    this.value = (value == 1 || value == 0) ? value : -1;
  }

  public ExtendedBoolean(boolean value) {
    this(value ? 1 : 0);
  }

  public int intValue() {
    return value;
  }

  public String toString() {
    if (value == 1) return "true";
    if (value == 0) return "false";
    return "unknown";
  }
}
