/*
 * Runnable that, when run, reads the listener from the adapter's SourceList and reports either
 * discarded data or a format change for the stored window index and period id.
 */
package playlist;

import android.util.Pair;

import app.bridge.ServiceAdapter;

import loading.LoadData;

import source.PeriodId;
import source.SourceEventListener;

/** Forwards a period event to the playlist's listener: kind 0 discarded, 1 format changed. */
public final class PeriodEventTask implements Runnable {
    private final ServiceAdapter adapter;
    private final Pair<?, ?> ids;
    private final LoadData loadData;
    private final int kind;

    public PeriodEventTask(ServiceAdapter adapter, Pair<?, ?> ids, LoadData loadData, int kind) {
        this.adapter = adapter;
        this.ids = ids;
        this.loadData = loadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        SourceEventListener listener = ((SourceList) adapter.secondary).listener;
        if (kind == 0) {
            listener.onDiscarded((Integer) ids.first, (PeriodId) ids.second, loadData);
        } else {
            // Every kind other than 0, including values above 1, is reported as a format change.
            listener.onFormatChanged((Integer) ids.first, (PeriodId) ids.second, loadData);
        }
    }
}
