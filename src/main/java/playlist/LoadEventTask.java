/*
 * Runnable that looks up the SourceList listener through the adapter when it runs, then calls one
 * of three load callbacks with the stored window index, period id, load info and load data.
 */
package playlist;

import android.util.Pair;

import app.bridge.ServiceAdapter;

import loading.LoadData;

import source.LoadInfo;
import source.PeriodId;
import source.SourceEventListener;

/** Forwards a load event to the playlist's listener: kind 0 started, 1 completed, 2 canceled. */
public final class LoadEventTask implements Runnable {
    private final ServiceAdapter adapter;
    private final Pair<?, ?> ids;
    private final LoadInfo loadInfo;
    private final LoadData loadData;
    private final int kind;

    public LoadEventTask(ServiceAdapter adapter, Pair<?, ?> ids, LoadInfo loadInfo, LoadData loadData, int kind) {
        this.adapter = adapter;
        this.ids = ids;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        SourceEventListener listener = ((SourceList) adapter.secondary).listener;
        // Unboxes the pair's first element; a null or non-Integer value throws here, before any
        // callback is made.
        int windowIndex = (Integer) ids.first;
        PeriodId periodId = (PeriodId) ids.second;
        switch (kind) {
            case 0 -> listener.onLoadStarted(windowIndex, periodId, loadInfo, loadData);
            case 1 -> listener.onLoadCompleted(windowIndex, periodId, loadInfo, loadData);
            // Every kind other than 0 and 1, not only 2, is reported as a cancel.
            default -> listener.onLoadCanceled(windowIndex, periodId, loadInfo, loadData);
        }
    }
}
