/*
 * Declares an empty public class; its instances carry no state or behavior.
 */
package subtitle;

public class CueParser {
}
