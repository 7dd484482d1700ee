package textinput;

import app.bridge.ServiceAdapter;

/** The text input channel; its handler receives the engine's text input calls. */
public final class InputChannel {
    /**
     * Mutable and unassigned by default, so it is null until set.
     */
    public ServiceAdapter handler;
}
