/*
 * Declares an empty public class with no fields or methods.
 */
package org.zentetec.Cartographer;

public class Template {
}
