// Stand-in for Firestore's local.SQLiteTargetCache: its forEachTarget row lambda.
package com.google.firebase.firestore.local;

import android.database.Cursor;

import com.google.firebase.firestore.util.Consumer;

public final class SQLiteTargetCache {
    static void e(SQLiteTargetCache cache, Consumer consumer, Cursor row) { consumer.accept(row.getBlob(0)); }
}
