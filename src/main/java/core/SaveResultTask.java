package core;

import androidx.fragment.app.g_2;

/** Delivers a PIN save result to its callback: 1 saved, 0 not saved (hashing failed). */
public final class SaveResultTask implements Runnable {
    public final g_2 callback;
    public final int result;

    public SaveResultTask(g_2 callback, int result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSaved(result == 1);
    }
}
