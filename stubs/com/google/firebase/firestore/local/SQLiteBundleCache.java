// Stand-in for Firestore's local.SQLiteBundleCache: its getNamedQuery row lambda.
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.util.Pair;

public final class SQLiteBundleCache {
    static Object b(SQLiteBundleCache cache, String name, Cursor row) { return Pair.create(name, row.getBlob(0)); }
}
