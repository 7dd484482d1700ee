/*
 * Bundles many unrelated roles into one class: each constructor stores a role number in kind and
 * fills the two untyped slots primary and secondary, and each method casts those slots to the
 * types its role expects, so calling a method on an instance built for another role ends in a
 * ClassCastException. The roles include forwarding media-source events after resolving a period
 * id, scanning peeked bytes for a timestamp to seek to, reading a program table into a transport
 * extractor, and sending key events and share calls over method channels. Others build reflective
 * instance factories and store an installation record as JSON in the app's files directory. Some
 * roles keep state between calls: onListen replays queued events and then keeps the sink until
 * onCancel, and the installation file path is built once and then reused by persistInstallation
 * and readInstallation.
 */
package app.bridge;

import extractor.BitReader;
import extractor.SeekResult;
import extractor.Input;
import extractor.Output;

import constructors.InstanceFactory;

import tsreader.PmtReader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.ByteReader;
import media.TimeAdjuster;
import media.ByteUtil;

import checks.Guard;

import com.google.android.gms.common.api.Status;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import playlist.PeriodEventTask;
import playlist.LoadEventTask;
import playlist.LoadErrorTask;
import playlist.SourceHolder;
import playlist.SourceList;

import io.flutter.view.FlutterCallbackInformation;

import ts.SectionReader;
import ts.SectionBuffer;
import ts.TransportExtractor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import keyboard.KeyResponder;

import replies.ReplyHandler;

import org.json.JSONException;
import org.json.JSONObject;

import state.ValueFlow;

import source.PeriodId;
import source.SourceEventListener;
import source.LoadInfo;

import messaging.StreamHandler;
import messaging.CallHandler;

/**
 * Multipurpose adapter; {@code kind} selects the role an instance plays and
 * what {@code primary} and {@code secondary} hold.
 */
public final class ServiceAdapter implements
        StreamHandler,
        SourceEventListener,
        drm.DrmListener,
        flow.DataFlow,
        extractor.TimestampSeeker,
        SectionReader,
        CallHandler,
        KeyResponder {

    public static ServiceAdapter sharedInstance;

    /**
     * Role number fixed at construction; toString switches on it, and the int and Context
     * constructors use it to choose what goes into primary and secondary.
     */
    public final int kind;
    /**
     * Untyped slots whose contents depend on the role; methods cast them without checking, so they
     * must hold what the calling method expects.
     */
    public Object primary;
    public Object secondary;

    /**
     * Only kind is stored; the boolean is ignored and both slots stay null.
     */
    public ServiceAdapter(int kind, boolean param) {
        this.kind = kind;
    }

    /**
     * Stores the current wall-clock time in milliseconds. commit is used rather than apply because
     * it writes synchronously and returns whether the write succeeded, which lets a failure be
     * logged and raised as AppSetException.
     */
    public static final void storeLastUsedTime(Context context) throws AppSetException {
        SharedPreferences preferences = getAppSetPreferences(context);

        long now = System.currentTimeMillis();
        boolean success = preferences.edit().putLong("app_set_id_last_used_time", now).commit();

        if (!success) {
            Log.e("AppSet", "Failed to store app set ID last used time for App " + context.getPackageName());
            throw new AppSetException("Failed to store the app set ID last used time.");
        }
    }

    /**
     * Interfaces are tested first because an interface's modifiers also include abstract, so an
     * interface gets the interface message and not the abstract-class one. A concrete class yields
     * null, which createTypeAdapter treats as "use the last fallback factory".
     */
    public static String instantiationError(Class<?> cls) {
        int mod = cls.getModifiers();
        if (Modifier.isInterface(mod)) {
            return
                    "Interfaces can't be instantiated! Register an InstanceCreator "
                            + "or a TypeAdapter for this type. Interface name: "
                            + cls.getName();
        } else if (Modifier.isAbstract(mod)) {
            return
                    "Abstract classes can't be instantiated! Adjust the R8 configuration or register "
                            + "an InstanceCreator or a TypeAdapter for this type. Class name: "
                            + cls.getName()
                            + "\nSee "
                            + "https://github.com/google/gson/blob/main/Troubleshooting.md"
                            + "#r8-abstract-class";
        }
        return null;
    }

    /**
     * The preferences file that storeLastUsedTime writes into; MODE_PRIVATE limits access to this
     * app.
     */
    public static final SharedPreferences getAppSetPreferences(Context context) {
        return
                context.getSharedPreferences(
                        "app_set_id_storage",
                        Context.MODE_PRIVATE);
    }

    /**
     * resolveRequest maps the period into the playlist's coordinates; events for periods this
     * holder does not own come back null and are dropped. Code 2 distinguishes this task from
     * started (0) and completed (1).
     */
    @Override
    public void onLoadCanceled(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, loading.LoadData loadData) {
        Pair<?, ?> result = resolveRequest(windowIndex, mediaPeriodId);
        if (result != null) {
            ((SourceList) this.secondary).eventHandler.post(
                    new LoadEventTask(this, result, loadInfo, loadData, 2));
        }
    }

    /**
     * Same path as onLoadCanceled, posted with code 0.
     */
    @Override
    public void onLoadStarted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, loading.LoadData loadData) {
        Pair<?, ?> result = resolveRequest(windowIndex, mediaPeriodId);
        if (result != null) {
            ((SourceList) this.secondary).eventHandler.post(
                    new LoadEventTask(this, result, loadInfo, loadData, 0));
        }
    }

    /**
     * Peeks a window of bytes without consuming them and walks it pack by pack, looking for the
     * first timestamp that passes targetPtsUs. A result of -1 means the target lies before the
     * window, 0 gives an exact byte offset to seek to, and -2 means every timestamp in the window
     * lies below the target. Each returned offset is startPosition plus a position inside the
     * window.
     */
    @Override
    public SeekResult searchForTimestamp(Input input, long targetPtsUs) {
        long startPosition = input.position;
        // The window is the smaller of 20000 bytes and what remains of the input; for example,
        // 5000 bytes left gives a 5000-byte window, so the int cast cannot overflow.
        int maxLength = (int) Math.min(20000L, input.length - startPosition);
        ByteReader buffer = (ByteReader) this.secondary;
        buffer.reset(maxLength);
        input.peekFully(buffer.data, 0, maxLength, false);
        // result holds the last adjusted timestamp seen that lies below the target; the sentinel
        // value means none has been seen yet. packetEnd is the position just after that timestamp,
        // and packetStart is where the last scanned pack ended.
        long result = -9223372036854775807L;
        int packetStart = -1;
        int packetEnd = -1;
        scan:
        while (buffer.bytesLeft() >= 4) {
            // If the 4-byte value here is not 442, the scan slides forward one byte and tests
            // again, so it resynchronises after unexpected bytes.
            if (bits.ByteOps.readIntAt(buffer.position, buffer.data) != 442) {
                buffer.skipBytes(1);
            } else {
                buffer.skipBytes(4);
                // If readScr finds no readable timestamp it returns the sentinel; the pack is
                // still skipped below.
                long pts = ts.ScrParser.readScr(buffer);
                if (pts != -9223372036854775807L) {
                    long adjustedTs = ((TimeAdjuster) this.primary).adjust(pts);
                    if (adjustedTs > targetPtsUs) {
                        // The first timestamp in the window already passes the target, so the
                        // target lies earlier; -1 carries that timestamp so the caller can narrow
                        // its search.
                        if (result == -9223372036854775807L) {
                            return new SeekResult(-1, adjustedTs, startPosition);
                        }
                        // The target falls between the previous timestamp and this one, so the
                        // seek goes to just after the previous one.
                        return new SeekResult(0, -9223372036854775807L, startPosition + packetEnd);
                    }
                    // A timestamp within 100000 below the target is close enough. For example, a
                    // target of 1,000,000 and an adjusted value of 950,000 gives 1,050,000, which
                    // is above the target, so the seek ends at the current position.
                    if (100000L + adjustedTs > targetPtsUs) {
                        return new SeekResult(0, -9223372036854775807L, startPosition + buffer.position);
                    }
                    packetEnd = buffer.position;
                    result = adjustedTs;
                }
                int limit = buffer.limit;
                // With fewer than 10 bytes left the pack header cannot be complete, so the scan
                // jumps to the end of the window, which ends the loop.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit);
                } else {
                    buffer.skipBytes(9);
                    // Skips nine header bytes, then reads the low three bits of the next byte as a
                    // stuffing length of 0 to 7 bytes.
                    int stuffing = buffer.readUnsignedByte() & 7;
                    if (buffer.bytesLeft() < stuffing) {
                        buffer.setPosition(limit);
                    } else {
                        buffer.skipBytes(stuffing);
                        if (buffer.bytesLeft() >= 4) {
                            // An optional block that starts with 443 is skipped whole by its
                            // 16-bit length. If the window is too short to hold it, the scan stops
                            // at the window's end.
                            if (bits.ByteOps.readIntAt(buffer.position, buffer.data) == 443) {
                                buffer.skipBytes(4);
                                int len = buffer.readUnsignedShort();
                                if (buffer.bytesLeft() < len) {
                                    buffer.setPosition(limit);
                                    packetStart = buffer.position;
                                    continue scan;
                                }
                                buffer.skipBytes(len);
                            }
                            int code;
                            // Skips each following element whose 4-byte code has 1 in its top
                            // three bytes, stopping at the next 442 or at 441, using each
                            // element's 16-bit length.
                            while (buffer.bytesLeft() >= 4
                                    && (code = bits.ByteOps.readIntAt(buffer.position, buffer.data)) != 442
                                    && code != 441
                                    && (code >>> 8) == 1) {
                                buffer.skipBytes(4);
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit);
                                    break;
                                }
                                int len = buffer.readUnsignedShort();
                                // The length is clamped to the window, so an element that runs
                                // past the peeked bytes leaves the position at the limit rather
                                // than beyond it.
                                int newLimit = Math.min(buffer.limit, buffer.position + len);
                                buffer.setPosition(newLimit);
                            }
                        } else {
                            buffer.setPosition(limit);
                        }
                    }
                }
                // Marks the end of this pack; the final -2 result reports this offset.
                packetStart = buffer.position;
            }
        }
        // No timestamp passed the target, so -2 reports the last timestamp seen and the offset
        // where the last scanned pack ended, letting the caller continue from there.
        if (result != -9223372036854775807L) {
            return new SeekResult(-2, result, startPosition + packetStart);
        }
        // The window held no readable timestamp at all.
        return SeekResult.NONE;
    }

    @Override
    public void init(TimeAdjuster timestampAdjuster, Output defaultTrackOutput, ts.TrackIds idGenerator) {
    }

    /**
     * Reads a table section only if its first byte is 0 and the next byte has its top bit set; any
     * other section is ignored. After six header bytes, each 4-byte entry holds a 16-bit program
     * number, three skipped bits and a 13-bit pid.
     */
    @Override
    public void consume(ByteReader data) {
        if (data.readUnsignedByte() == 0 && (data.readUnsignedByte() & 128) != 0) {
            data.skipBytes(6);
            // Remaining bytes divided by four, rounded down; for example, 14 bytes give 3 entries,
            // and the trailing 2 bytes are left unread.
            int entryCount = data.bytesLeft() / 4;
            int index = 0;
            while (true) {
                TransportExtractor extractor = (TransportExtractor) this.secondary;
                if (index >= entryCount) {
                    break;
                }
                BitReader bitReader = (BitReader) this.primary;
                // Copies one entry into the 4-byte buffer that the TransportExtractor constructor
                // gave the BitReader, then rewinds it so readBits starts at bit 0.
                data.readBytes(bitReader.data, 0, 4);
                bitReader.setPosition(0);
                int programNumber = bitReader.readBits(16);
                bitReader.skipBits(3);
                // Entries with program number 0 are skipped and add no reader.
                if (programNumber == 0) {
                    bitReader.skipBits(13);
                } else {
                    int pid = bitReader.readBits(13);
                    // A pid that already has a reader is not registered again, so duplicate
                    // entries neither replace its reader nor raise remainingPmtCount twice.
                    if (extractor.readers.get(pid) == null) {
                        SectionBuffer pmtReader = new SectionBuffer(new PmtReader(extractor, pid));
                        extractor.readers.put(pid, pmtReader);
                        extractor.remainingPmtCount++;
                    }
                }
                index++;
            }
            TransportExtractor extractor = (TransportExtractor) this.secondary;
            // Unless the extractor's mode is 2, the entry under key 0 is removed from its readers
            // once the table has been read.
            if (extractor.mode != 2) {
                extractor.readers.remove(0);
            }
        }
    }

    @Override
    public void handleEvent(KeyEvent event, keyinput.KeyCallback result) {
        int action = event.getAction();
        // Only down and up are forwarded; every other action is answered false at once.
        if (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP) {
            boolean isDown = action == KeyEvent.ACTION_DOWN;
            // secondary is the CharCombiner created by the KeyEventChannel constructor; its output
            // is sent as character next to the raw codePoint.
            String character = ((keymap.CharCombiner) this.secondary).apply(event.getUnicodeChar()).toString();
            callbacks.TaskAdapter consumeCallback = new callbacks.TaskAdapter(result, 29);
            channels.KeyEventChannel channel = (channels.KeyEventChannel) this.primary;
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", isDown ? "keydown" : "keyup");
            params.put("keymap", "android");
            params.put("flags", event.getFlags());
            // getUnicodeChar(0) gives the character with no meta keys applied, while codePoint
            // below uses the event's current meta state.
            params.put("plainCodePoint", event.getUnicodeChar(0));
            params.put("codePoint", event.getUnicodeChar());
            params.put("keyCode", event.getKeyCode());
            params.put("scanCode", event.getScanCode());
            params.put("metaState", event.getMetaState());
            params.put("character", character);
            params.put("source", event.getSource());
            params.put("deviceId", event.getDeviceId());
            params.put("repeatCount", event.getRepeatCount());
            // result is not answered here; the ReplyHandler passes the channel's reply to the
            // TaskAdapter wrapping it, so the answer arrives asynchronously.
            ReplyHandler handler = new ReplyHandler(consumeCallback);
            channel.messages.send(params, handler);
        } else {
            result.respond(false);
        }
    }

    @Override
    public void onSeekFinished() {
        // Points the buffer at the shared empty array, dropping the bytes peeked by the last
        // search.
        byte[] bytes = ByteUtil.EMPTY;
        ByteReader buffer = (ByteReader) this.secondary;
        buffer.resetData(bytes.length, bytes);
    }

    @Override
    public void onListen(Object args, messaging.EventSink sink) {
        // Replays the queued events to the new sink in their stored order and empties the queue
        // before keeping the sink, so queued events come before any later ones.
        for (Map<String, Object> event : (ArrayList<Map<String, Object>>) this.primary) {
            sink.success(event);
        }
        ((ArrayList<Object>) this.primary).clear();
        this.secondary = sink;
    }

    @Override
    public void onLoadError(
            int windowIndex, PeriodId mediaPeriodId, LoadInfo loadInfo, loading.LoadData loadData, IOException error, boolean wasCanceled
    ) {
        // Same period resolution as the other load callbacks; the error and the cancel flag are
        // passed on unchanged.
        Pair<?, ?> result = resolveRequest(windowIndex, mediaPeriodId);
        if (result != null) {
            ((SourceList) this.secondary).eventHandler.post(
                    new LoadErrorTask(this, result, loadInfo, loadData, error, wasCanceled, 0));
        }
    }

    /**
     * Layout: the scheme id and the value, each followed by a 0 byte (a null value is written as
     * empty), then duration and id as 8-byte big-endian longs, then the raw payload. For example,
     * scheme "ab", a null value and a 3-byte payload give 4 + 16 + 3 = 23 bytes. writeBytes keeps
     * only the low byte of each char.
     */
    public byte[] encodeRecord(emsg.EventRecord event) {
        ByteArrayOutputStream byteBuffer = (ByteArrayOutputStream) this.primary;
        // The buffer is reused across calls, so it is reset first; otherwise earlier output would
        // be prepended. secondary wraps this same stream, as set up by the int constructor's case
        // 5.
        byteBuffer.reset();
        DataOutputStream dataOutput = (DataOutputStream) this.secondary;
        try {
            dataOutput.writeBytes(event.schemeId);
            dataOutput.writeByte(0);
            String value = event.value != null ? event.value : "";
            dataOutput.writeBytes(value);
            dataOutput.writeByte(0);
            dataOutput.writeLong(event.durationMs);
            dataOutput.writeLong(event.id);
            dataOutput.write(event.payload);
            dataOutput.flush();

            return byteBuffer.toByteArray();
        } catch (IOException exception) {
            // This should never happen as ByteArrayOutputStream doesn't throw IOExceptions
            throw new RuntimeException(exception);
        }
    }

    /**
     * Tries the sources in a fixed order: registered creators (rejected), enum collections, a
     * no-arg constructor, default collection or map factories, an error factory for interfaces and
     * abstract classes, and finally a plain factory for the class.
     */
    public InstanceFactory createTypeAdapter(types.TypeRef type) {
        Type t = type.type;
        Class<?> clazz = type.rawType;

        HashMap<Type, ?> instanceCreators = (HashMap<Type, ?>) this.primary;
        // Both the full generic type and the raw class are looked up; a hit on either throws
        // ClassCastException.
        if (instanceCreators.get(t) != null || instanceCreators.get(clazz) != null) {
            throw new ClassCastException();
        }

        InstanceFactory adapter = null;

        if (EnumSet.class.isAssignableFrom(clazz)) {
            adapter = new constructors.EnumCollectionFactory(t, 0);
        } else if (clazz == EnumMap.class) {
            adapter = new constructors.EnumCollectionFactory(t, 1);
        }

        if (adapter != null) {
            return adapter;
        }

        constructors.FilterChecks.check((ArrayList<Class<?>>) this.secondary);

        InstanceFactory defaultConstructor = null;
        // Interfaces also carry the abstract modifier, so they skip the constructor lookup as
        // well.
        if (!Modifier.isAbstract(clazz.getModifiers())) {
            Constructor<?> constructor;
            try {
                constructor = clazz.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                constructor = null;
            }
            if (constructor != null) {
                String errorMessage;
                try {
                    constructor.setAccessible(true);
                    errorMessage = null;
                } catch (Exception e) {
                    // If setAccessible fails, the message is kept in a FailingFactory returned
                    // below instead of being thrown now.
                    errorMessage =
                            "Failed making constructor '"
                                    + reflection.ReflectionUtil.describe(constructor)
                                    + "' accessible; either increase its visibility "
                                    + "or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                                    + e.getMessage() + reflection.ReflectionUtil.hint(e);
                }
                if (errorMessage != null) {
                    defaultConstructor = new constructors.FailingFactory(errorMessage, 1);
                } else {
                    defaultConstructor = new callbacks.TaskAdapter(constructor, 6);
                }
            }
        }

        if (defaultConstructor != null) {
            return defaultConstructor;
        }

        InstanceFactory collectionCreator = null;
        if (Collection.class.isAssignableFrom(clazz)) {
            // More specific interfaces are tested first: SortedSet before Set, because every
            // SortedSet is also a Set.
            if (SortedSet.class.isAssignableFrom(clazz)) {
                collectionCreator = new core.Factory(18);
            } else if (Set.class.isAssignableFrom(clazz)) {
                collectionCreator = new core.Factory(19);
            } else if (Queue.class.isAssignableFrom(clazz)) {
                collectionCreator = new core.Factory(20);
            } else {
                collectionCreator = new core.Factory(21);
            }
        } else if (Map.class.isAssignableFrom(clazz)) {
            // ConcurrentNavigableMap extends both ConcurrentMap and SortedMap, so it must be
            // tested before either of them.
            if (ConcurrentNavigableMap.class.isAssignableFrom(clazz)) {
                collectionCreator = new core.Factory(22);
            } else if (ConcurrentMap.class.isAssignableFrom(clazz)) {
                collectionCreator = new core.Factory(23);
            } else if (SortedMap.class.isAssignableFrom(clazz)) {
                collectionCreator = new core.Factory(24);
            } else if (!(t instanceof ParameterizedType) ||
                    String.class.isAssignableFrom(new types.TypeRef<>(((ParameterizedType) t).getActualTypeArguments()[0]).rawType)) {
                collectionCreator = new core.Factory(17);
            } else {
                collectionCreator = new core.Factory(25);
            }
        }

        if (collectionCreator != null) {
            return collectionCreator;
        }

        String message = instantiationError(clazz);
        if (message != null) {
            return new constructors.FailingFactory(message, 0);
        }

        // Reached only by concrete classes with no usable no-arg constructor that are neither
        // collections nor maps.
        return new callbacks.TaskAdapter(clazz, 7);
    }

    /**
     * Builds the path once and caches it in primary. The second null test inside the lock keeps
     * two threads that both saw null from building it twice. The file name embeds the persistence
     * key, so a key k gives PersistedInstallation.k.json, and different keys use different files.
     */
    public File getPersistedInstallationFile() {
        if (this.primary == null) {
            synchronized (this) {
                if (this.primary == null) {
                    core.App firebaseInstallationsApi = ((core.App) this.secondary);
                    firebaseInstallationsApi.checkNotDeleted();
                    File filesDir = firebaseInstallationsApi.context.getFilesDir();

                    String fileName =
                            "PersistedInstallation."
                                    + firebaseInstallationsApi.persistenceKey()
                                    + ".json";

                    this.primary = new File(filesDir, fileName);
                }
            }
        }
        return (File) this.primary;
    }

    @Override
    public void onDiscarded(int windowIndex, PeriodId mediaPeriodId, loading.LoadData loadData) {
        // Posted as a PeriodEventTask with code 0; onFormatChanged posts the same task type with
        // code 1.
        Pair<?, ?> result = resolveRequest(windowIndex, mediaPeriodId);
        if (result != null) {
            ((SourceList) this.secondary).eventHandler.post(new PeriodEventTask(this, result, loadData, 0));
        }
    }

    @Override
    public void onCancel(@Nullable Object arguments) {
        // Forgets the sink kept by onListen.
        this.secondary = null;
    }

    /**
     * With a period id, looks for a period in the holder that has the same sequence number. If one
     * is found, the id is rewritten so its uid is the pair (holder uid, original uid). If none
     * matches, the method returns null and callers drop the event. A null id passes through
     * unchanged. The window index is shifted by the holder's offset; for example, offset 3 and
     * window 1 give 4.
     */
    public Pair<?, ?> resolveRequest(int windowIndex, @Nullable PeriodId mediaPeriodId) {
        SourceHolder mediaSourceHolder = (SourceHolder) this.primary;
        if (mediaPeriodId != null) {
            boolean foundMediaPeriod = false;
            for (int i = 0; i < mediaSourceHolder.periodIds.size(); i++) {
                if (mediaSourceHolder.periodIds.get(i).sequence == mediaPeriodId.sequence) {
                    Object holderUid = mediaSourceHolder.uid;
                    Object mediaPeriodUid =
                            Pair.create(holderUid, mediaPeriodId.uid);
                    mediaPeriodId = mediaPeriodId.withUid(mediaPeriodUid);
                    foundMediaPeriod = true;
                    break;
                }
            }
            if (!foundMediaPeriod || mediaPeriodId == null) {
                return null;
            }
        }
        return Pair.create(mediaSourceHolder.indexOffset + windowIndex, mediaPeriodId);
    }

    @Override
    public void onMethodCall(@NonNull messaging.Call call, @NonNull messaging.CallResult result) {
        jvm.Checks.requireParam(call, "call");
        Object arguments = call.arguments;
        if (arguments instanceof Map) {
            // Only on API 22 and above is the result parked in the manager to be answered later;
            // below that the manager is not touched.
            boolean withResult = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
            if (withResult) {
                share.ShareManager manager = (share.ShareManager) this.secondary;
                AtomicBoolean atomicBoolean = manager.idle;
                // Claims the manager if it was idle. If a share is already pending, the earlier
                // result is answered with the unavailable marker first, so it is not left without
                // an answer when it is replaced.
                if (atomicBoolean.compareAndSet(true, false)) {
                    SharePlusPendingIntent.a = "";
                    atomicBoolean.set(false);
                    manager.pending = (results.SafeResult) result;
                } else {
                    results.SafeResult pending = manager.pending;
                    if (pending != null) {
                        pending.success("dev.fluttercommunity.plus/share/unavailable");
                    }
                    SharePlusPendingIntent.a = "";
                    atomicBoolean.set(false);
                    manager.pending = (results.SafeResult) result;
                }
            }
            try {
                boolean matchesShare =
                        jvm.Checks.areEqual(call.method, "share");
                sharing.Sharer sharer = (sharing.Sharer) this.primary;
                if (matchesShare) {
                    jvm.Checks.requireNonNull(arguments);
                    sharer.share((Map<?, ?>) arguments, withResult);
                    // With a parked result, returning without answering leaves the reply to
                    // whoever later completes manager.pending; without one, the call is answered
                    // at once with the unavailable marker.
                    if (withResult) {
                        return;
                    }
                    result.success("dev.fluttercommunity.plus/share/unavailable");
                    return;
                }
                result.notImplemented();
                return;
            } catch (Throwable error) {
                // Any failure puts the manager back to idle and clears the pending result before
                // reporting the error, so the next call can claim the manager.
                share.ShareManager manager = (share.ShareManager) this.secondary;
                manager.idle.set(true);
                manager.pending = null;
                String message = error.getMessage();
                result.error("Share failed", message, error);
                return;
            }
        }
        // Calls with non-Map arguments throw here instead of being answered.
        throw new IllegalArgumentException("Map arguments expected");
    }

    /**
     * On the first call, copies primary into a read-only snapshot and returns that same snapshot
     * afterwards; later changes to primary are not reflected. synchronized makes concurrent first
     * calls create a single snapshot.
     */
    public synchronized Map getUnmodifiableMap() {
        if (this.secondary == null) {
            this.secondary =
                    Collections.unmodifiableMap(
                            new HashMap<>((HashMap) this.primary));
        }
        return (Map) this.secondary;
    }

    /**
     * Get a String resource by its identifier, or null if it doesn't exist.
     */
    @Nullable
    public String getStringResource(String key) {
        // With kind 11, the Context constructor fills these slots with the app's Resources and a
        // resource package name.
        String packageName = (String) this.secondary;
        Resources resources = (Resources) this.primary;
        @SuppressLint("DiscouragedApi") int resourceId = resources.getIdentifier(key, "string", packageName);
        // getIdentifier returns 0 if it can't find a resource.
        return resourceId != 0 ? resources.getString(resourceId) : null;
    }

    /**
     * Writes the entry as JSON to a temp file in the files directory and then renames it onto the
     * persisted file, so the persisted file is not replaced by a partly written one. The status is
     * stored as the ordinal of its enum. org.json's put with a null value removes the key, so null
     * fields are absent from the file and are read back as their defaults.
     */
    public void persistInstallation(installations.InstallationEntry entry) {
        try {
            JSONObject installationJson = new JSONObject();
            installationJson.put("Fid", entry.fid);
            installationJson.put("Status", enums.EnumUtil.ordinal(entry.status));
            installationJson.put("AuthToken", entry.authToken);
            installationJson.put("RefreshToken", entry.refreshToken);
            installationJson.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
            installationJson.put("ExpiresInSecs", entry.expiresInSecs);
            installationJson.put("FisError", entry.fisError);

            core.App firebaseInstallationsApi = ((core.App) this.secondary);
            firebaseInstallationsApi.checkNotDeleted();
            File tempFile =
                    File.createTempFile(
                            "PersistedInstallation",
                            "tmp",
                            firebaseInstallationsApi.context.getFilesDir());
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(installationJson.toString().getBytes("UTF-8"));
            }

            if (!tempFile.renameTo(this.getPersistedInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }

        } catch (JSONException | IOException e) {
            // JSON errors and I/O errors, including a failed rename, both surface as
            // IllegalStateException.
            throw new IllegalStateException("Unable to persist the installation", e);
        }
    }

    @Override
    public void onFormatChanged(int windowIndex, @Nullable PeriodId mediaPeriodId, loading.LoadData event) {
        Pair<?, ?> result = resolveRequest(windowIndex, mediaPeriodId);
        if (result != null) {
            ((SourceList) this.secondary).eventHandler.post(new PeriodEventTask(this, result, event, 1));
        }
    }

    @Override
    public String toString() {
        // Kind 25 describes the bundle path and callback stored by the AssetManager constructor,
        // and kind 7 prints the map in secondary; every other kind falls back to Object's form.
        return switch (this.kind) {
            case 25 ->
                    "DartCallback( bundle path: "
                            + ((String) this.primary)
                            + ", library path: "
                            + ((FlutterCallbackInformation) this.secondary).callbackLibraryPath
                            + ", function: "
                            + ((FlutterCallbackInformation) this.secondary).callbackName
                            + " )";
            case 7 -> ((HashMap) this.secondary).toString();
            default -> super.toString();
        };
    }

    @Override
    public Object collect(flow.FlowSink collector, coroutines.Completion completion) {
        // Wraps the downstream collector together with the transform from secondary and a fresh
        // Ref, then delegates to the ValueFlow. If upstream suspends, the suspension marker is
        // returned so the caller suspends too; otherwise VoidResult is returned.
        jvm.Ref ref = new jvm.Ref();
        collectors.ForwardingCollector forwarding =
                new collectors.ForwardingCollector(ref, collector, (transforms.Transform) this.secondary);
        return ((ValueFlow) this.primary).collect(forwarding, completion) != intrinsics.CoroutineState.COROUTINE_SUSPENDED
                ? units.VoidResult.INSTANCE
                : intrinsics.CoroutineState.COROUTINE_SUSPENDED;
    }

    public installations.InstallationEntry readInstallation() {
        JSONObject json;
        ByteArrayOutputStream jsonBuilder = new ByteArrayOutputStream();

        // Reads the whole file in 16 KiB chunks until read returns -1.
        try (FileInputStream jsonStream = new FileInputStream(this.getPersistedInstallationFile())) {
            int bytesRead = 0;
            int size = 16384;
            byte[] buffer = new byte[size];
            while (true) {
                bytesRead = jsonStream.read(buffer, 0, size);
                if (bytesRead < 0) {
                    break;
                }
                jsonBuilder.write(buffer, 0, bytesRead);
            }
            json = new JSONObject(jsonBuilder.toString());
        } catch (IOException le) {
            json = new JSONObject();
        } catch (JSONException je) {
            json = new JSONObject();
        }

        String firebaseInstallationId = json.optString("Fid", null);

        int registrationStatusInt = json.optInt("Status", 0);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long creationTimeInSecs = json.optLong("TokenCreationEpochInSecs", 0);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0);
        String fisError = json.optString("FisError", null);

        // The stored status is used as an index; a stored value outside the array throws
        // ArrayIndexOutOfBoundsException, and an element equal to 0 throws NullPointerException.
        int registrationStatus = enums.EnumUtil.values(5)[registrationStatusInt];
        if (registrationStatus == 0) {
            throw new NullPointerException("Null registrationStatus");
        }
        String missing;
        if (registrationStatus == 0) {
            missing = " registrationStatus";
        } else {
            missing = "";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }

        return new installations.InstallationEntry(firebaseInstallationId, registrationStatus, authToken, refreshToken, expiresInSecs, creationTimeInSecs, fisError);
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable PeriodId mediaPeriodId, LoadInfo loadEventInfo, loading.LoadData mediaLoadData) {
        // Posted as a LoadEventTask with code 1.
        Pair<?, ?> result = resolveRequest(windowIndex, mediaPeriodId);
        if (result != null) {
            ((SourceList) this.secondary).eventHandler.post(
                    new LoadEventTask(this, result, loadEventInfo, mediaLoadData, 1));
        }
    }

    /**
     * Fills a pooled Message with what, arg1 set to 1, the bundle and the reply messenger, and
     * sends it through the Messenger in primary. The RemoteException from send propagates to the
     * caller.
     */
    public void sendMessage(int what, Bundle data, Messenger replyTo) throws RemoteException {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = 1;
        msg.setData(data);
        msg.replyTo = replyTo;
        ((Messenger) this.primary).send(msg);
    }

    public void notifyListeners(boolean isAuthenticated, Status status) {
        Map<?, Boolean> idpListeners;
        // Each map is copied while holding its own lock, so iteration below cannot be disturbed by
        // concurrent changes, and listener callbacks run without holding either lock.
        synchronized ((Map<?, Boolean>) this.primary) {
            idpListeners = new HashMap<>((Map<?, Boolean>) this.primary);
        }

        Map<?, Boolean> tokenListeners;
        synchronized ((Map<?, Boolean>) this.secondary) {
            tokenListeners = new HashMap<>((Map<?, Boolean>) this.secondary);
        }

        for (Map.Entry<?, Boolean> entry : idpListeners.entrySet()) {
            // A listener is chosen when the user is authenticated or when its own flag is true.
            if (isAuthenticated || entry.getValue()) {
                // Entries of this map cannot be notified; reaching one fails.
                entry.getKey().getClass();
                throw new ClassCastException();
            }
        }

        for (Map.Entry<?, Boolean> entry : tokenListeners.entrySet()) {
            if (isAuthenticated || entry.getValue()) {
                // Every chosen token listener receives an ApiFailure wrapping the given status.
                tasks.StatusListener listener = (tasks.StatusListener) entry.getKey();
                api.ApiFailure event = new api.ApiFailure(status);
                listener.onResult(event);
            }
        }
    }

    public ServiceAdapter(Object secondary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
    }

    public ServiceAdapter(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Same as the two-slot constructor, but the arguments come in the order secondary, primary;
     * the boolean is ignored.
     */
    public ServiceAdapter(Object secondary, Object primary, int kind, boolean param) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public ServiceAdapter(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            // Stores the app's Resources and the package name of a fixed resource id, which
            // getStringResource uses for its lookups.
            case 11: {
                Guard.notNull(context);
                Resources resources = context.getResources();
                this.primary = resources;
                this.secondary = resources.getResourcePackageName(2131623979);
                return;
            }
            default: {
                // The scheduler runs an IntervalTask right away and then every 86400 seconds; it
                // is not stored, so nothing shown can stop it.
                ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                this.secondary = Executors.newSingleThreadExecutor();
                this.primary = context;
                service.scheduleAtFixedRate(new runnables.IntervalTask(this, 12), 0L, 86400L, TimeUnit.SECONDS);
                return;
            }
        }
    }

    /**
     * Only the name and the options are kept; the provider is ignored.
     */
    public ServiceAdapter(String name, settings.Options options, providers.Provider provider) {
        this.kind = 8;
        this.secondary = name;
        this.primary = options;
    }

    public ServiceAdapter(sharing.Sharer sharer, share.ShareManager manager) {
        this.kind = 21;
        // Checks that manager is not null before storing; onMethodCall relies on it.
        jvm.Checks.requireParam(manager, "manager");
        this.primary = sharer;
        this.secondary = manager;
    }

    public ServiceAdapter(builder.Config config) {
        this.kind = 3;
        this.primary = config.settings;
        this.secondary = config.defaults;
    }

    public ServiceAdapter(channels.KeyEventChannel keyEventChannel) {
        this.kind = 23;
        // The CharCombiner is used by handleEvent to derive each event's character.
        this.secondary = new keymap.CharCombiner(2);
        this.primary = keyEventChannel;
    }

    public ServiceAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            // The DataOutputStream wraps this same byte stream, so what encodeRecord writes
            // through secondary shows up in primary's toByteArray.
            case 5: {
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                this.primary = stream;
                this.secondary = new DataOutputStream(stream);
                return;
            }
            case 9:
                // Weak keys let listeners be dropped once nothing else references them. A
                // synchronizedMap locks on itself, so notifyListeners' synchronized blocks on
                // these maps share the same lock as their own methods.
                this.primary = Collections.synchronizedMap(new WeakHashMap<>());
                this.secondary = Collections.synchronizedMap(new WeakHashMap<>());
                return;
            case 12:
                this.primary = new ArrayList<>();
                return;
            case 13:
                this.primary = new HashMap<>();
                return;
            case 17: {
                storage.Table table = new storage.Table(26);
                this.primary = table;
                this.secondary = new registry.TableView(table, 21);
                return;
            }
            default:
                this.primary = new ReentrantLock();
                this.secondary = new LinkedHashMap<>();
                return;
        }
    }

    public ServiceAdapter(View view, InputMethodManager inputMethodManager, textinput.InputChannel inputChannel) {
        this.kind = 18;
        // The view is prepared only on API 33 and above. This instance is registered as the
        // channel's handler after both slots are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            compat.ViewSupport.prepare(view);
        }
        this.secondary = view;
        this.primary = inputMethodManager;
        inputChannel.handler = this;
    }

    /**
     * The pair that searchForTimestamp needs: the adjuster in primary and a reusable read buffer
     * in secondary.
     */
    public ServiceAdapter(TimeAdjuster timestampAdjuster) {
        this.kind = 19;
        this.primary = timestampAdjuster;
        this.secondary = new ByteReader();
    }

    public ServiceAdapter(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 14;
        this.primary = cryptoInfo;
        this.secondary = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    /**
     * Only the bundle path and the callback are kept, for toString; the AssetManager is ignored.
     */
    public ServiceAdapter(AssetManager manager, String bundlePath, FlutterCallbackInformation callbackInformation) {
        this.kind = 25;
        this.primary = bundlePath;
        this.secondary = callbackInformation;
    }

    /**
     * The 4-byte BitReader holds exactly one table entry at a time for consume.
     */
    public ServiceAdapter(TransportExtractor extractor) {
        this.kind = 20;
        this.secondary = extractor;
        this.primary = new BitReader(4, new byte[4]);
    }
}
