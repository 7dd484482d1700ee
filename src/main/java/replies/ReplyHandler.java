package replies;

import callbacks.TaskAdapter;

import java.util.Map;

import org.json.JSONObject;

/** Receives the engine's reply to a key event and passes on whether it was handled. */
public final class ReplyHandler {
    private final TaskAdapter callback;

    public ReplyHandler(TaskAdapter callback) {
        this.callback = callback;
    }

    /** The engine's reply, a Map or JSONObject; a missing or null {@code handled} is false. */
    public void reply(Object reply) {
        boolean handled = false;
        if (reply instanceof Map) {
            // Only a Boolean TRUE counts; the string "true" or any other value gives false.
            handled = Boolean.TRUE.equals(((Map<?, ?>) reply).get("handled"));
        } else if (reply instanceof JSONObject) {
            // optBoolean also accepts the string "true", ignoring case.
            handled = ((JSONObject) reply).optBoolean("handled", false);
        }
        // Every reply, including null or an unknown type, gets exactly one answer, false unless
        // marked handled.
        callback.respond(handled);
    }
}
