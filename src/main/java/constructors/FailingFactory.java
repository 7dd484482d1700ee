package constructors;

/** A factory for a type that cannot be made: construct() throws with the message. */
public final class FailingFactory implements InstanceFactory {
    public final String message;
    public final int kind;

    public FailingFactory(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object construct() {
        throw new RuntimeException(message);
    }
}
