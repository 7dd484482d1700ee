package ts;

import android.util.SparseArray;

import app.bridge.ServiceAdapter;

/** Transport stream extractor state: the section readers by pid, PAT reader at pid 0. */
public final class TransportExtractor {
    public final SparseArray<SectionBuffer> readers = new SparseArray<>();
    /**
     * The PAT reader sets this to the number of programs that get a PMT reader; program 0 is not
     * counted.
     */
    public int remainingPmtCount;
    public final int mode;

    public TransportExtractor(int mode) {
        this.mode = mode;
        // Pid 0 carries the PAT, so its reader must be in place before any section arrives.
        readers.put(0, new SectionBuffer(new ServiceAdapter(this)));
    }
}
