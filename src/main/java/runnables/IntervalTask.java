package runnables;

import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.ServiceAdapter;

import java.util.Calendar;
import java.util.concurrent.Executor;

/**
 * A task the adapter schedules at a fixed interval; kind 12, the only kind the adapter makes, is
 * the daily upkeep of the app set storage.
 */
public final class IntervalTask implements Runnable {
    private final ServiceAdapter adapter;

    public IntervalTask(ServiceAdapter adapter, int kind) {
        this.adapter = adapter;
    }

    /**
     * On the adapter's executor, clears the app set storage once its last use is older than the
     * app set ID's lifetime: an ID unused for 13 months is reset.
     */
    @Override
    public void run() {
        ((Executor) adapter.secondary).execute(() -> {
            // Runs on the executor, so the preference read and the synchronous commit stay off the
            // scheduling thread.
            SharedPreferences preferences = ServiceAdapter.getAppSetPreferences((Context) adapter.primary);
            // Without a recorded use there is nothing to expire.
            if (!preferences.contains("app_set_id_last_used_time")) {
                return;
            }
            Calendar expiry = Calendar.getInstance();
            // Counted in calendar months in the local time zone: run on 15 March, the cutoff is 15
            // February of the year before.
            expiry.add(Calendar.MONTH, -13);
            if (preferences.getLong("app_set_id_last_used_time", 0L) < expiry.getTimeInMillis()) {
                // clear() removes every entry of these preferences, not only the time; commit()
                // writes before returning.
                preferences.edit().clear().commit();
            }
        });
    }
}
