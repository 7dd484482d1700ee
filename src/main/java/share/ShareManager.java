package share;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.concurrent.atomic.AtomicBoolean;

import results.SafeResult;

/** Keeps the result of the share in progress until the share sheet closes. */
public final class ShareManager {
    public final AtomicBoolean idle = new AtomicBoolean(true);
    public SafeResult pending;

    /** The host's call when the share sheet closes: answers the pending share. */
    public void onShareSheetClosed() {
        // With no pending result, closing only marks the manager idle.
        if (pending != null) {
            pending.success(SharePlusPendingIntent.a);
            // Cleared after answering, so a second close cannot answer the same result again.
            pending = null;
        }
        // Idle is set last, after the pending result has been answered and cleared.
        idle.set(true);
    }
}
