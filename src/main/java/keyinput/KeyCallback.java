package keyinput;

/** The host's keyboard dispatch: told whether a key event was handled. */
public interface KeyCallback {
    void respond(boolean handled);
}
