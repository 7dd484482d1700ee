/*
 * Declares an empty class with nothing beyond what it inherits from Object.
 */
package collections;

public class Sizes {
}
