/*
 * Consumer that carries a target and an argument so that a per-row or per-path callback can reach
 * a static helper when accept() runs. Kind picks the helper and fixes the types: an index manager
 * with a HashMap, a boolean array or a parent index with a SQLiteStatement, a schema with a
 * String, or a target cache with a nested Consumer. Kinds 0, 1 and 3 and the default take a
 * Cursor, while kind 2 takes a ResourcePath.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.util.Consumer;

import java.util.HashMap;

public final class y_2 implements Consumer {
    public final Object argument;

    public final int kind;

    public final Object target;

    public y_2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // com.google.firebase.firestore.util.Consumer
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                SQLiteIndexManager.c((SQLiteIndexManager) this.target, (HashMap) this.argument, (Cursor) value);
                return;
            case 1:
                SQLiteSchema.m((boolean[]) this.target, (SQLiteStatement) this.argument, (Cursor) value);
                return;
            case 2:
                SQLiteSchema.h((MemoryIndexManager.MemoryCollectionParentIndex) this.target, (SQLiteStatement) this.argument, (ResourcePath) value);
                return;
            case 3:
                SQLiteSchema.d((SQLiteSchema) this.target, (String) this.argument, (Cursor) value);
                return;
            default:
                SQLiteTargetCache.e((SQLiteTargetCache) this.target, (Consumer) this.argument, (Cursor) value);
                return;
        }
    }
}
