/*
 * Runnable that, when run, forwards one load error to the listener held by the adapter's secondary
 * object, which must be a SourceList; the pair's first element must be the Integer window index
 * and its second the PeriodId.
 */
package playlist;

import android.util.Pair;

import app.bridge.ServiceAdapter;

import java.io.IOException;

import loading.LoadData;

import source.LoadInfo;
import source.PeriodId;

/** Forwards a load error to the playlist's listener. */
public final class LoadErrorTask implements Runnable {
    private final ServiceAdapter adapter;
    private final Pair<?, ?> ids;
    private final LoadInfo loadInfo;
    private final LoadData loadData;
    private final IOException error;
    private final boolean wasCanceled;

    public LoadErrorTask(ServiceAdapter adapter, Pair<?, ?> ids, LoadInfo loadInfo, LoadData loadData,
            IOException error, boolean wasCanceled, int kind) {
        this.adapter = adapter;
        this.ids = ids;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    /**
     * The listener is read when the task runs, not when it is built, so the adapter's secondary
     * object must be set by then.
     */
    @Override
    public void run() {
        ((SourceList) adapter.secondary).listener.onLoadError(
                (Integer) ids.first, (PeriodId) ids.second, loadInfo, loadData, error, wasCanceled);
    }
}
