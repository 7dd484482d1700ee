/*
 * Receives one engine method call together with the CallResult that answers it.
 */
package messaging;

public interface CallHandler {
    void onMethodCall(Call call, CallResult result);
}
