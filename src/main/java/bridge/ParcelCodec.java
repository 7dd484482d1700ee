/*
 * Declares an empty class with nothing beyond what it inherits from Object.
 */
package bridge;

public class ParcelCodec {
}
