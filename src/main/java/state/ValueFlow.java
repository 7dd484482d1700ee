package state;

/** The upstream flow the caller hands in. */
public interface ValueFlow extends flow.DataFlow {
}
