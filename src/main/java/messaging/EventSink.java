package messaging;

/** The engine's side of an event stream. */
public interface EventSink {
    void success(Object event);
}
