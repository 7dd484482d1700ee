package playlist;

import android.os.Handler;

import source.SourceEventListener;

/** The playlist's event side: the listener that receives forwarded events, on its handler. */
public final class SourceList {
    public final SourceEventListener listener;
    public final Handler eventHandler;

    public SourceList(SourceEventListener listener, Handler eventHandler) {
        this.listener = listener;
        this.eventHandler = eventHandler;
    }
}
