package extractor;

/** Finds, within a window of the input, where to seek for a timestamp. */
public interface TimestampSeeker {
    SeekResult searchForTimestamp(Input input, long targetPtsUs);

    void onSeekFinished();
}
