package ts;

/** Collects one pid's sections for its reader: the PAT reader or a PmtReader. */
public final class SectionBuffer {
    /**
     * Typed Object because it holds either a ServiceAdapter or a PmtReader, so callers must cast.
     */
    public final Object reader;

    public SectionBuffer(Object reader) {
        this.reader = reader;
    }
}
