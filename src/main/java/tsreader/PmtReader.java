package tsreader;

import ts.TransportExtractor;

/** The reader registered for one program's PMT pid. */
public final class PmtReader {
    public final TransportExtractor extractor;
    /**
     * The pid this reader is registered under in the extractor's readers.
     */
    public final int pid;

    public PmtReader(TransportExtractor extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }
}
