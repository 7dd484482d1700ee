/*
 * Defines a single callback that is handed an ApiFailure result.
 */
package tasks;

import api.ApiFailure;

public interface StatusListener {
    void onResult(ApiFailure failure);
}
