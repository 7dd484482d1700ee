package parsing;

/**
 * Declares an interface with no methods, so implementing it requires nothing.
 */
public interface StreamParser {
}
