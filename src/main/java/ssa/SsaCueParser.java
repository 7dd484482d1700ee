/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package ssa;

public class SsaCueParser {
}
