package sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/** Shares text through the system's share sheet. */
public final class Sharer {
    private final Context context;

    public Sharer(Context context) {
        this.context = context;
    }

    /**
     * Starts a chooser for the arguments' {@code text} and {@code subject}; with a result, the host
     * reports the sheet's closing to the ShareManager.
     */
    public void share(Map<?, ?> arguments, boolean withResult) {
        // text must be a String or null; any other type throws ClassCastException.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (String) arguments.get("text"));
        // The subject is added only when present.
        if (arguments.get("subject") != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, (String) arguments.get("subject"));
        }
        // A null title leaves the chooser's default title.
        Intent chooser = Intent.createChooser(send, null);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, and throws without it.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
