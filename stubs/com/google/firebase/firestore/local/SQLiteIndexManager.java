// Stand-in for Firestore's local.SQLiteIndexManager: its row lambda that fills a map.
package com.google.firebase.firestore.local;

import android.database.Cursor;

import java.util.HashMap;

public final class SQLiteIndexManager {
    static void c(SQLiteIndexManager manager, HashMap map, Cursor row) { map.put(row.getInt(0), row.getString(1)); }
}
