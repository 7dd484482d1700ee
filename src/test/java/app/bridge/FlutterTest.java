/*
 * Drives ServiceAdapter in several bridge roles under Robolectric. Key events become maps sent
 * over a key event channel whose replies are captured, so each test decides when the handled flag
 * reaches the caller's callback. Share calls arrive as method calls whose answers are posted to
 * the main looper. Queued events are replayed into a new listener, and the tests also check
 * CharCombiner's dead-key handling and a flow that drops a value whose key equals the previous
 * one.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import channels.KeyEventChannel;

import intrinsics.CoroutineState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import keymap.CharCombiner;

import messaging.Call;
import messaging.CallResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replies.ReplyHandler;

import results.SafeResult;

import share.ShareManager;

import sharing.Sharer;

import state.ValueFlow;

import units.VoidResult;

@RunWith(RobolectricTestRunner.class)
public class FlutterTest {
    /**
     * Each message sent on the key channel and the reply handler that came with it share an index,
     * so a test can answer a given message later.
     */
    private final List<Object> sent = new ArrayList<>();
    private final List<ReplyHandler> replies = new ArrayList<>();
    /**
     * The handled flags passed to the key handler's callback, in arrival order.
     */
    private final List<Boolean> handled = new ArrayList<>();
    private final ServiceAdapter keys = new ServiceAdapter(new KeyEventChannel((message, reply) -> {
        sent.add(message);
        replies.add(reply);
    }));

    @Test
    public void keyDownIsSentToTheEngineAndItsReplyAnswered() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        keys.handleEvent(event, handled::add);

        Map<?, ?> message = (Map<?, ?>) sent.get(0);
        assertEquals("keydown", message.get("type"));
        assertEquals("android", message.get("keymap"));
        assertEquals(KeyEvent.KEYCODE_A, message.get("keyCode"));
        assertEquals(event.getUnicodeChar(), message.get("codePoint"));
        assertEquals(String.valueOf((char) event.getUnicodeChar()), message.get("character"));
        assertTrue(handled.isEmpty());
        // A map reply with handled set to true reaches the callback as true; until then nothing is
        // reported.
        replies.get(0).reply(Collections.singletonMap("handled", true));
        assertEquals(Arrays.asList(true), handled);
    }

    @Test
    public void keyUpRepliesAndOtherActions() throws Exception {
        keys.handleEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A), handled::add);
        assertEquals("keyup", ((Map<?, ?>) sent.get(0)).get("type"));
        // The reply may also be a JSON object, and its handled value of false reaches the
        // callback.
        replies.get(0).reply(new JSONObject("{\"handled\":false}"));

        // An action other than down or up is never sent, and the callback is told false at once,
        // which makes the flags [false, false].
        keys.handleEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A), handled::add);
        assertEquals(1, sent.size());
        assertEquals(Arrays.asList(false, false), handled);
    }

    @Test
    public void deadKeyCombinesWithTheNextCharacter() {
        CharCombiner combiner = new CharCombiner(2);
        // The combining-accent flag marks the acute accent as a pending dead key.
        combiner.apply(KeyCharacterMap.COMBINING_ACCENT | 0x00B4);
        // The next e combines with the accent into é; the e after that comes back unchanged
        // because the pending accent was used up.
        assertEquals(Character.valueOf('\u00e9'), combiner.apply('e'));
        assertEquals(Character.valueOf('e'), combiner.apply('e'));
    }

    @Test
    public void queuedEventsReplayIntoANewListener() {
        // This adapter's primary field is the pending event queue, filled here before any listener
        // exists.
        ServiceAdapter stream = new ServiceAdapter(12);
        @SuppressWarnings("unchecked")
        List<Object> queue = (List<Object>) stream.primary;
        queue.add(Collections.singletonMap("n", 1));
        queue.add(Collections.singletonMap("n", 2));
        List<Object> received = new ArrayList<>();
        messaging.EventSink sink = received::add;

        // Listening replays the queued events in order, empties the queue and keeps the sink as
        // secondary; cancelling clears the sink again.
        stream.onListen(null, sink);
        assertEquals(Arrays.asList(Collections.singletonMap("n", 1), Collections.singletonMap("n", 2)), received);
        assertTrue(queue.isEmpty());
        assertSame(sink, stream.secondary);
        stream.onCancel(null);
        assertNull(stream.secondary);
    }

    private final List<String> answers = new ArrayList<>();
    /**
     * Records each answer as a short string, so the tests can check both the order and the kind of
     * answers.
     */
    private final CallResult engineResult = new CallResult() {
        @Override
        public void success(Object result) {
            answers.add("success " + result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answers.add("error " + errorCode);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    };
    private final Application application = RuntimeEnvironment.getApplication();
    private final ShareManager manager = new ShareManager();
    /**
     * Couples a Sharer on the application context with the ShareManager that tracks the pending
     * share.
     */
    private final ServiceAdapter sharing = new ServiceAdapter(new Sharer(application), manager);

    private void share(Object arguments) {
        sharing.onMethodCall(new Call("share", arguments), new SafeResult(engineResult));
        // Answers are posted to the main looper, so the looper is drained before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareStartsTheChooserAndAnswersWhenTheSheetCloses() {
        share(Map.of("text", "hello", "subject", "greeting"));

        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is started from the application context, and Android requires such a start
        // to carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("greeting", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(answers.isEmpty());

        // Closing the sheet sends the success answer, which no share had received while the sheet
        // was open, and leaves the manager idle.
        manager.onShareSheetClosed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("success "), answers);
        assertTrue(manager.idle.get());
    }

    @Test
    public void secondShareOtherMethodsAndFailures() {
        share(Map.of("text", "one"));
        share(Map.of("text", "two"));
        // The first share is still open, so its answer has not been sent; the single answer is the
        // unavailable result given at once to the second share.
        assertEquals(Arrays.asList("success dev.fluttercommunity.plus/share/unavailable"), answers);

        sharing.onMethodCall(new Call("other", Map.of()), new SafeResult(engineResult));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notImplemented", answers.get(answers.size() - 1));

        // With activity checking on, starting the chooser finds no matching activity and fails.
        // The share is then answered with an error, and the manager returns to idle with nothing
        // pending.
        shadowOf(application).checkActivities(true);
        share(Map.of("text", "three"));
        assertEquals("error Share failed", answers.get(answers.size() - 1));
        assertTrue(manager.idle.get());
        assertNull(manager.pending);

        // Arguments that are not a map throw IllegalArgumentException straight to the caller
        // instead of being sent as an answer.
        assertThrows(IllegalArgumentException.class, () -> sharing.onMethodCall(new Call("share", "text"), null));
    }

    @Test
    public void distinctFlowSkipsValuesWithTheSameKeyAsTheOneBefore() {
        ValueFlow upstream = (collector, completion) -> {
            for (Object value : Arrays.asList("a", "b", "cc", "dd", "e")) {
                collector.emit(value, completion);
            }
            return VoidResult.INSTANCE;
        };
        List<Object> collected = new ArrayList<>();
        // Keys are string lengths: a(1), b(1) dropped, cc(2), dd(2) dropped, and e(1) kept because
        // it differs from the previous key, 2.
        Object result = new ServiceAdapter(upstream, (transforms.Transform) value -> ((String) value).length(), 0)
                .collect((value, completion) -> collected.add(value), null);

        assertEquals(Arrays.asList("a", "cc", "e"), collected);
        assertSame(VoidResult.INSTANCE, result);

        ValueFlow suspending = (collector, completion) -> CoroutineState.COROUTINE_SUSPENDED;
        // The upstream's suspension marker is passed back unchanged, and the null collector is
        // never called because nothing is emitted.
        assertSame(CoroutineState.COROUTINE_SUSPENDED,
                new ServiceAdapter(suspending, (transforms.Transform) value -> value, 0).collect(null, null));
    }
}
