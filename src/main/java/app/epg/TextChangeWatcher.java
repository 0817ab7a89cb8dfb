/*
 * Forwards an edit field's full text to a TextChangeCallback once each change is complete.
 */
package app.epg;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {
    public final TextChangeCallback callback;
    public final int kind;

    public TextChangeWatcher(TextChangeCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this hook forwards; toString hands the callback a String rather than the live
        // Editable.
        callback.onTextChanged(s.toString());
    }
}
