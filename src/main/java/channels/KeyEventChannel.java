package channels;

import replies.ReplyHandler;

/** The channel that carries key events to the Flutter engine. */
public final class KeyEventChannel {
    /** The engine's message sender; the reply reaches the handler. */
    public interface MessageSender {
        /**
         * The reply reaches the handler, possibly after send has returned.
         */
        void send(Object message, ReplyHandler reply);
    }

    public final MessageSender messages;

    public KeyEventChannel(MessageSender messages) {
        this.messages = messages;
    }
}
