package keyboard;

import android.view.KeyEvent;

import keyinput.KeyCallback;

/** Decides, possibly later, whether a key event was handled. */
public interface KeyResponder {
    void handleEvent(KeyEvent event, KeyCallback callback);
}
