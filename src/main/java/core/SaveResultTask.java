package core;

import app.epg.ParentalPinCallback;


/** Delivers a PIN save result to its callback: 1 saved, 0 not saved (hashing failed). */
public final class SaveResultTask implements Runnable {
    public final ParentalPinCallback callback;
    public final int result;

    public SaveResultTask(ParentalPinCallback callback, int result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSaved(result == 1);
    }
}
