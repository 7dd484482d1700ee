package constructors;

/** A factory for a type that cannot be made: construct() throws with the message. */
public final class FailingFactory implements InstanceFactory {
    private final String message;

    public FailingFactory(String message, int kind) {
        this.message = message;
    }

    @Override
    public Object construct() {
        // Every call throws a new exception, so the failure shows when an instance is asked for,
        // not when the factory is made.
        throw new RuntimeException(message);
    }
}
