/*
 * Callbacks for a media source's load lifecycle and period events; the playlist's task runnables
 * call them with the window index and PeriodId unpacked from their stored pair.
 */
package source;

import java.io.IOException;

import loading.LoadData;

/** Receives the load and format events of a media source. */
public interface SourceEventListener {
    void onLoadStarted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData);

    void onLoadCompleted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData);

    void onLoadCanceled(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData);

    /**
     * This is the only callback that also receives the IOException and a canceled flag.
     */
    void onLoadError(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData,
            IOException error, boolean wasCanceled);

    void onDiscarded(int windowIndex, PeriodId mediaPeriodId, LoadData loadData);

    void onFormatChanged(int windowIndex, PeriodId mediaPeriodId, LoadData loadData);
}
