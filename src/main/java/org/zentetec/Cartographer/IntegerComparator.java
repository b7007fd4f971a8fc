package org.zentetec.Cartographer;

import java.util.Comparator;

/**
 * Orders Integers by value, so numeric table columns sort as numbers.
 */
public class IntegerComparator implements Comparator {

  public int compare(Object a, Object b) {
    // Both arguments must be Integers; anything else throws ClassCastException, and null throws
    // NullPointerException.
    return ((Integer) a).compareTo((Integer) b);
  }
}
