package playlist;

import java.util.ArrayList;
import java.util.List;

import source.PeriodId;

/** One media source of the playlist: its uid, its periods and its first window's index. */
public final class SourceHolder {
    /**
     * A fresh Object per holder, so two uids are equal only for the same holder.
     */
    public final Object uid = new Object();
    public final List<PeriodId> periodIds = new ArrayList<>();
    public int indexOffset;
}
