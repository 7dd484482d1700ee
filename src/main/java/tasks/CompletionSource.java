/*
 * Declares an empty public class with no declared fields or methods.
 */
package tasks;

public class CompletionSource {
}
