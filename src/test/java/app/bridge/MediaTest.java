/*
 * Tests four media roles of ServiceAdapter. Source events are forwarded through a SourceList onto
 * the main looper, with the holder's window index offset added and period ids mapped into the
 * holder. Program stream seeking is checked on generated MPEG-2 packs one second apart. PAT
 * sections are fed to a transport stream's PAT reader to see which PMT readers it registers, and
 * event records are encoded one per call.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import emsg.EventRecord;

import extractor.Input;
import extractor.SeekResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loading.LoadData;

import media.ByteReader;
import media.TimeAdjuster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playlist.SourceHolder;
import playlist.SourceList;

import source.LoadInfo;
import source.PeriodId;
import source.SourceEventListener;

import ts.SectionBuffer;
import ts.TransportExtractor;

import tsreader.PmtReader;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Each listener call, recorded as its method name followed by its arguments.
     */
    private final List<Object[]> events = new ArrayList<>();
    private final SourceHolder holder = new SourceHolder();
    private final ServiceAdapter sourceEvents = sourceEventsAdapter();

    private ServiceAdapter sourceEventsAdapter() {
        // The proxy records every call and returns null, which suits listener methods that return
        // void.
        SourceEventListener listener = (SourceEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SourceEventListener.class}, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>(Arrays.asList(args));
                    call.add(0, method.getName());
                    events.add(call.toArray());
                    return null;
                });
        // The holder adds 3 to every window index and knows one period, whose sequence number is
        // 7.
        holder.indexOffset = 3;
        holder.periodIds.add(new PeriodId("p0", 7));
        return new ServiceAdapter(holder, new SourceList(listener, new Handler(Looper.getMainLooper())), 0);
    }

    @Test
    public void sourceEventReachesThePlaylistListener() {
        LoadInfo info = new LoadInfo();
        LoadData data = new LoadData();
        sourceEvents.onLoadStarted(2, new PeriodId("period", 7), info, data);
        // Events are posted to the main handler, so nothing arrives until the looper runs.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        Object[] call = events.get(0);
        assertEquals("onLoadStarted", call[0]);
        // Window index 2 plus the holder's offset of 3 gives 5.
        assertEquals(5, call[1]);
        // The period uid is paired with the holder's uid, and its sequence number of 7 is kept.
        assertEquals(Pair.create(holder.uid, "period"), ((PeriodId) call[2]).uid);
        assertEquals(7L, ((PeriodId) call[2]).sequence);
        assertSame(info, call[3]);
        assertSame(data, call[4]);
    }

    @Test
    public void eachSourceEventIsForwardedUnderItsName() {
        PeriodId id = new PeriodId("period", 7);
        IOException error = new IOException("x");
        sourceEvents.onLoadCompleted(0, id, null, null);
        sourceEvents.onLoadCanceled(0, id, null, null);
        sourceEvents.onLoadError(0, id, null, null, error, true);
        sourceEvents.onDiscarded(0, id, null);
        sourceEvents.onFormatChanged(0, id, null);
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> names = new ArrayList<>();
        events.forEach(call -> names.add(call[0]));
        assertEquals(Arrays.asList("onLoadCompleted", "onLoadCanceled", "onLoadError", "onDiscarded", "onFormatChanged"),
                names);
        // For onLoadError, the IOException and the canceled flag follow the load data, at
        // positions 5 and 6.
        assertSame(error, events.get(2)[5]);
        assertEquals(true, events.get(2)[6]);
    }

    @Test
    public void unknownPeriodPostsNothingAndNullPeriodPassesAsNull() {
        // Sequence 8 matches no held period, so this event is dropped. The null period on the next
        // call is forwarded as null, with index 1 + 3 = 4.
        sourceEvents.onDiscarded(1, new PeriodId("period", 8), null);
        sourceEvents.onFormatChanged(1, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals("onFormatChanged", events.get(0)[0]);
        assertEquals(4, events.get(0)[1]);
        assertNull(events.get(0)[2]);
    }

    /** A pack header with its SCR (90 kHz), stuffing, an optional system header and one PES packet. */
    private static byte[] pack(long scr, int stuffing, boolean systemHeader) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Spreads the SCR over five bytes using the '01' prefix and the marker bits that
        // ScrParser.readScr checks; for 90000 (one second) the bytes are 0x44, 0x00, 0x16, 0xFC,
        // 0x84. The last byte keeps the reserved high bits and carries the stuffing count in its
        // low three bits.
        out.writeBytes(new byte[] {0, 0, 1, (byte) 0xBA,
                (byte) (0x44 | ((scr >> 30) & 7) << 3 | ((scr >> 28) & 3)), (byte) (scr >> 20),
                (byte) (((scr >> 15) & 0x1F) << 3 | 0x04 | ((scr >> 13) & 3)), (byte) (scr >> 5),
                (byte) ((scr & 0x1F) << 3 | 0x04), 0x01, 0x01, (byte) 0x89, (byte) 0xC3, (byte) (0xF8 | stuffing)});
        out.writeBytes(new byte[stuffing]);
        if (systemHeader) {
            // A system header: start code 0xBB, a length of 6, and six body bytes.
            out.writeBytes(new byte[] {0, 0, 1, (byte) 0xBB, 0, 6, 1, 2, 3, 4, 5, 6});
        }
        // A PES packet with stream id 0xE0 and a 20-byte payload.
        out.writeBytes(new byte[] {0, 0, 1, (byte) 0xE0, 0, 20});
        out.writeBytes(new byte[20]);
        return out.toByteArray();
    }

    /** Packs at 0, 1, 2 and 3 seconds. */
    private static byte[] stream(int[] offsets) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 4; i++) {
            // Records where each pack starts. Pack 0 carries the system header and pack 1 two
            // stuffing bytes, so the packs differ in length.
            offsets[i] = out.size();
            // On the 90 kHz clock, 90000 ticks are one second, so the SCRs are 0, 90000, 180000
            // and 270000.
            out.writeBytes(pack(90000L * i, i == 1 ? 2 : 0, i == 0));
        }
        return out.toByteArray();
    }

    private static SeekResult seek(byte[] bytes, int from, long targetUs) {
        Input input = new Input(bytes);
        input.position = from;
        return new ServiceAdapter(new TimeAdjuster()).searchForTimestamp(input, targetUs);
    }

    @Test
    public void seekLandsOnThePackWithin100MsBeforeTheTarget() {
        int[] offsets = new int[4];
        byte[] bytes = stream(offsets);
        ServiceAdapter seeker = new ServiceAdapter(new TimeAdjuster());
        // The pack at 2 s is 50 ms before the 2.05 s target, so the result is type 0 at the byte
        // after that pack's 4-byte start code.
        SeekResult result = seeker.searchForTimestamp(new Input(bytes), 2050000L);
        assertEquals(0, result.type);
        assertEquals(offsets[2] + 4, result.position);

        // Finishing the seek leaves the adapter's secondary buffer empty.
        seeker.onSeekFinished();
        assertEquals(0, ((ByteReader) seeker.secondary).data.length);
    }

    @Test
    public void seekResultsOutsideTheTolerance() {
        int[] offsets = new int[4];
        byte[] bytes = stream(offsets);

        // Starting at pack 1, the first SCR seen (1 s) is already past the 0.5 s target, so the
        // result is -1 with that timestamp and the pack's own offset.
        SeekResult late = seek(bytes, offsets[1], 500000L);
        assertEquals(-1, late.type);
        assertEquals(1000000L, late.timestamp);
        assertEquals(offsets[1], late.position);

        // For a 1.5 s target the next pack, at 2 s, overshoots, so the pack at 1 s is returned as
        // type 0.
        SeekResult overshoot = seek(bytes, 0, 1500000L);
        assertEquals(0, overshoot.type);
        assertEquals(offsets[1] + 4, overshoot.position);

        // Every pack comes before the 10 s target, so the result is -2 with the last timestamp, 3
        // s, and the end of the data as its position.
        SeekResult early = seek(bytes, 0, 10000000L);
        assertEquals(-2, early.type);
        assertEquals(3000000L, early.timestamp);
        assertEquals(bytes.length, early.position);

        // Zero bytes hold no pack start code, so the NONE result comes back.
        assertSame(SeekResult.NONE, seek(new byte[64], 0, 0L));
    }

    private static ByteReader section(int tableId, int... programsAndPids) {
        ByteBuffer bytes = ByteBuffer.allocate(8 + 2 * programsAndPids.length);
        // Table id, then the syntax bits with a section length of five header bytes plus four per
        // program, then the stream id, the version byte and the section numbers.
        bytes.put(new byte[] {(byte) tableId, (byte) 0xB0, (byte) (5 + 2 * programsAndPids.length), 0, 1, (byte) 0xC1, 0, 0});
        for (int i = 0; i < programsAndPids.length; i += 2) {
            // Each program is a 16-bit program number followed by its pid, with the three reserved
            // high bits set.
            bytes.putShort((short) programsAndPids[i]).putShort((short) (0xE000 | programsAndPids[i + 1]));
        }
        ByteReader reader = new ByteReader();
        reader.resetData(bytes.capacity(), bytes.array());
        return reader;
    }

    private static ServiceAdapter patReader(TransportExtractor extractor) {
        // The PAT reader is the one the extractor registers at pid 0 when it is created.
        return (ServiceAdapter) extractor.readers.get(0).reader;
    }

    @Test
    public void patRegistersAPmtReaderPerProgram() {
        TransportExtractor extractor = new TransportExtractor(0);
        // Program 0 names the network pid and is skipped. Only programs 1 and 2 get PMT readers,
        // at pids 256 and 257, and the PAT reader is removed from pid 0.
        patReader(extractor).consume(section(0, 0, 16, 1, 256, 2, 257));

        assertEquals(2, extractor.remainingPmtCount);
        assertEquals(256, ((PmtReader) extractor.readers.get(256).reader).pid);
        assertSame(extractor, ((PmtReader) extractor.readers.get(257).reader).extractor);
        assertNull(extractor.readers.get(16));
        assertNull(extractor.readers.get(0));
    }

    @Test
    public void patInMode2KeepsItsReaderAndExistingPids() {
        TransportExtractor extractor = new TransportExtractor(2);
        ServiceAdapter pat = patReader(extractor);
        pat.consume(section(0, 1, 256));
        SectionBuffer first = extractor.readers.get(256);
        // In mode 2 a repeated PAT leaves the existing buffer at pid 256 and the count at 1, and
        // the PAT reader stays registered.
        pat.consume(section(0, 1, 256));

        assertSame(first, extractor.readers.get(256));
        assertEquals(1, extractor.remainingPmtCount);
        assertSame(pat, patReader(extractor));

        // A section with table id 2 is not a PAT, so its program gets no reader.
        pat.consume(section(2, 3, 300));
        assertNull(extractor.readers.get(300));
    }

    @Test
    public void eventRecordsAreEncodedOneAtATime() {
        ServiceAdapter encoder = new ServiceAdapter(5);
        // Encoding a first record shows that the next call's output holds only its own record.
        encoder.encodeRecord(new EventRecord("urn:first", "v", 1L, 2L, new byte[] {9}));
        byte[] encoded = encoder.encodeRecord(new EventRecord("urn:a", null, 1000L, 7L, new byte[] {1, 2}));

        // The expected bytes are the scheme id, a zero terminator, only a terminator for the null
        // value, two longs and the message data: 5 + 2 + 16 + 2 = 25 bytes.
        ByteBuffer expected = ByteBuffer.allocate(5 + 2 + 16 + 2);
        expected.put("urn:a".getBytes()).put((byte) 0).put((byte) 0).putLong(1000L).putLong(7L).put(new byte[] {1, 2});
        assertArrayEquals(expected.array(), encoded);
    }
}
