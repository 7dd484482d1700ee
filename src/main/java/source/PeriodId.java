package source;

/** Identifies a media period by its uid and its window sequence number. */
public final class PeriodId {
    public final Object uid;
    public final long sequence;

    public PeriodId(Object uid, long sequence) {
        this.uid = uid;
        this.sequence = sequence;
    }

    /**
     * Keeps the sequence and returns a new id; this one is unchanged.
     */
    public PeriodId withUid(Object uid) {
        return new PeriodId(uid, sequence);
    }
}
