/*
 * Wraps a CallResult so that each success, error or notImplemented call, made from any thread, is
 * posted to the main looper and delivered there later, in the order it was posted.
 */
package results;

import android.os.Handler;
import android.os.Looper;

import messaging.CallResult;

/** Hands each answer to the engine's result on the main thread. */
public final class SafeResult implements CallResult {
    private final CallResult result;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SafeResult(CallResult result) {
        this.result = result;
    }

    @Override
    public void success(Object answer) {
        // Returns at once, so even a caller already on the main thread sees the answer delivered
        // only afterwards.
        handler.post(() -> result.success(answer));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        handler.post(() -> result.error(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        handler.post(result::notImplemented);
    }
}
