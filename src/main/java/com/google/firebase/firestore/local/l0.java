/*
 * Consumer that takes each Cursor it is given and passes it, with a captured y_2 consumer, to one
 * of two SQLiteSchema static helpers chosen by kind.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.Consumer;

public final class l0 implements Consumer {
    public final int kind;

    public final y_2 target;

    public l0(y_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.firebase.firestore.util.Consumer
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                // The value must be a Cursor, or the cast throws ClassCastException before the
                // helper runs.
                SQLiteSchema.c(this.target, (Cursor) value);
                return;
            default:
                SQLiteSchema.e(this.target, (Cursor) value);
                return;
        }
    }
}
