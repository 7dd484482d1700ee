package core;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** A named app instance over its Android context. */
public final class App {
    public final Context context;
    private final String name;
    /** Set once the app is deleted; every later use refuses. */
    public volatile boolean deleted;

    public App(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Call before each use; deleted is volatile, so a deletion made on another thread is seen here
     * without locking.
     */
    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("App " + name + " was deleted");
        }
    }

    /** The app's name, URL-safe Base64 encoded so that it can stand inside a file name. */
    public String persistenceKey() {
        // URL-safe Base64 uses - and _ instead of + and /, and drops the = padding: the name "ab"
        // becomes "YWI".
        return Base64.getUrlEncoder().withoutPadding().encodeToString(name.getBytes(StandardCharsets.UTF_8));
    }
}
