package messaging;

/** Handles a listener attaching to and leaving an event stream. */
public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
}
