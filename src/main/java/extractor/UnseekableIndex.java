/*
 * Declares an empty class with nothing beyond what it inherits from Object.
 */
package extractor;

public class UnseekableIndex {
}
