package callback;

import core.PinCheckResult;

/** Receives the result of a parental PIN check on the main thread. */
public interface PinCheckCallback {
    void onResult(PinCheckResult result);
}
