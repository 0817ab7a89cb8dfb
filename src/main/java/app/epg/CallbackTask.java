package app.epg;

import callback.PinCheckCallback;
import core.PinCheckResult;

/** Delivers a value to a callback on the main thread. Kind 8: PIN check result; kind 9: PIN save error. */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object value;

    public CallbackTask(Object callback, Object value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                ((PinCheckCallback) callback).onResult((PinCheckResult) value);
                break;
            case 9:
                ((ParentalPinCallback) callback).onError((Exception) value);
                break;
        }
    }
}
