package ts;

import extractor.Output;

import media.ByteReader;
import media.TimeAdjuster;

/** Reads the sections of one PSI table out of a transport stream. */
public interface SectionReader {
    void init(TimeAdjuster timestampAdjuster, Output output, TrackIds idGenerator);

    /**
     * Takes one section's bytes; MediaTest builds them with the table id, section length and
     * program entries.
     */
    void consume(ByteReader sectionData);
}
