// Stand-in for Firestore's local.SQLiteSchema: its migration row and path lambdas.
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.firebase.firestore.model.ResourcePath;

public final class SQLiteSchema {
    public final SQLiteDatabase db;
    public SQLiteSchema(SQLiteDatabase db) { this.db = db; }
    // c reads remote document rows, e mutation rows; both hand the row's path to addEntry.
    static void c(y_2 addEntry, Cursor row) { addEntry.accept(new ResourcePath(row.getString(0))); }
    static void e(y_2 addEntry, Cursor row) { c(addEntry, row); }
    static void h(MemoryIndexManager.MemoryCollectionParentIndex index, SQLiteStatement insert, ResourcePath path) {
        if (index.add(path.path)) {
            insert.bindString(1, path.path);
            insert.executeInsert();
        }
    }
    static void m(boolean[] found, SQLiteStatement update, Cursor row) {
        found[0] = true;
        update.bindString(1, row.getString(0));
        update.execute();
    }
    static void d(SQLiteSchema schema, String sql, Cursor row) { schema.db.execSQL(sql, new Object[]{row.getString(0)}); }
}
