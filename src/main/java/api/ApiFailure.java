package api;

import com.google.android.gms.common.api.Status;

/** A failure that carries the API's status. */
public class ApiFailure extends Exception {
    public final Status status;

    /**
     * No message is passed to Exception, so getMessage() returns null and the details live only in
     * status.
     */
    public ApiFailure(Status status) {
        this.status = status;
    }
}
