/*
 * Function that maps one input to a result by forwarding it, with two captured objects, to a
 * static helper. Kind 0 passes a SQLiteBundleCache, a String and a Cursor to SQLiteBundleCache.
 * Any other kind passes a Query, a Set and a MutableDocument to SQLiteRemoteDocumentCache.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.core.Query;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.util.Function;

import java.util.Set;

public final class r_2 implements Function {
    public final int kind;

    /**
     * The types of first and second depend on kind, and a mismatch throws ClassCastException in
     * apply().
     */
    public final Object first;

    public final Object second;

    public r_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // com.google.firebase.firestore.util.Function
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                return SQLiteBundleCache.b((SQLiteBundleCache) this.first, (String) this.second, (Cursor) input);
            default:
                return SQLiteRemoteDocumentCache.a((Query) this.first, (Set) this.second, (MutableDocument) input);
        }
    }
}
