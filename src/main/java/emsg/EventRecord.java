/*
 * Immutable holder of one event message's fields; it keeps the payload array reference as given,
 * so later changes to that array show through.
 */
package emsg;

/** An event message: scheme, value, duration, id and payload. */
public final class EventRecord {
    public final String schemeId;
    public final String value;
    public final long durationMs;
    public final long id;
    public final byte[] payload;

    public EventRecord(String schemeId, String value, long durationMs, long id, byte[] payload) {
        this.schemeId = schemeId;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        this.payload = payload;
    }
}
