package intrinsics;

/**
 * COROUTINE_SUSPENDED is a new Object with identity equals, so neither == nor equals matches it
 * with any real result.
 */
public final class CoroutineState {
    /** Returned by a suspending call that has suspended. */
    public static final Object COROUTINE_SUSPENDED = new Object();

    private CoroutineState() {
    }
}
