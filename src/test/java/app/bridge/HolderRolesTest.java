/*
 * Checks ServiceAdapter in four holder roles: sending a message through a Messenger, notifying
 * status listeners by flag, building a cached read-only copy of a map, and two toString formats.
 * Several roles keep their maps in the untyped primary and secondary fields, which the tests cast
 * and fill directly.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.gms.common.api.Status;

import io.flutter.view.FlutterCallbackInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.StatusListener;

@RunWith(RobolectricTestRunner.class)
public class HolderRolesTest {
    @Test
    public void messengerDeliversTheMessage() throws Exception {
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Copies the message, because Android recycles the original once handleMessage
                // returns.
                received.add(Message.obtain(message));
            }
        };
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()));
        Bundle data = new Bundle();
        data.putString("key", "value");

        // The adapter fills what, data and replyTo from the arguments and sets arg1 to 1.
        new ServiceAdapter(new Messenger(handler), null, 0).sendMessage(3, data, replyTo);
        shadowOf(Looper.getMainLooper()).idle();

        Message message = received.get(0);
        assertEquals(3, message.what);
        assertEquals(1, message.arg1);
        assertEquals("value", message.getData().getString("key"));
        assertEquals(replyTo, message.replyTo);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statusReachesFlaggedListenersOrAllWhenAuthenticated() {
        ServiceAdapter adapter = new ServiceAdapter(9);
        List<String> notified = new ArrayList<>();
        Status status = new Status();
        // The flagged listener also checks that the failure carries the same Status instance.
        StatusListener flagged = failure -> notified.add(failure.status == status ? "flagged" : "wrong status");
        StatusListener unflagged = failure -> notified.add("unflagged");
        ((Map<Object, Boolean>) adapter.secondary).put(flagged, true);
        ((Map<Object, Boolean>) adapter.secondary).put(unflagged, false);

        // Without authentication only listeners mapped to true hear the status. With it every
        // listener does, which adds two entries for three in all.
        adapter.notifyListeners(false, status);
        assertEquals(Arrays.asList("flagged"), notified);
        adapter.notifyListeners(true, status);
        assertEquals(3, notified.size());

        Object idpListener = new Object();
        ((Map<Object, Boolean>) adapter.primary).put(idpListener, true);
        // Entries of the primary map are cast to the listener type as well, so a plain object
        // there makes notifying fail with ClassCastException.
        assertThrows(ClassCastException.class, () -> adapter.notifyListeners(false, status));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unmodifiableMapIsACopyBuiltOnce() {
        ServiceAdapter adapter = new ServiceAdapter(13);
        ((Map<String, Integer>) adapter.primary).put("a", 1);
        // The first call copies the map and later calls return that same copy, so entries added
        // afterwards never appear in it.
        Map<String, Integer> snapshot = adapter.getUnmodifiableMap();
        ((Map<String, Integer>) adapter.primary).put("b", 2);

        assertEquals(Map.of("a", 1), snapshot);
        assertSame(snapshot, adapter.getUnmodifiableMap());
        assertThrows(UnsupportedOperationException.class, () -> snapshot.put("c", 3));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void descriptions() {
        FlutterCallbackInformation callback = new FlutterCallbackInformation("main", "package:app/main.dart");
        // The callback form lists the bundle path, library path and function name; the map form
        // prints the secondary map.
        assertEquals("DartCallback( bundle path: flutter_assets, library path: package:app/main.dart, function: main )",
                new ServiceAdapter(null, "flutter_assets", callback).toString());

        ServiceAdapter map = new ServiceAdapter(7);
        ((Map<String, Integer>) map.secondary).put("a", 1);
        assertEquals("{a=1}", map.toString());
    }
}
