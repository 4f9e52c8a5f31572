// Stands in for Play services' PendingResult: the in-memory data layer answers at once, so the result is ready.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        // Returns on any thread; Play services throws on the main thread.
        return result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
