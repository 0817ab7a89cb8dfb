// Stand-in for Firestore's local.SQLiteDocumentOverlayCache: its background overlay lambda.
package com.google.firebase.firestore.local;

import java.util.Map;

public final class SQLiteDocumentOverlayCache {
    static void a(SQLiteDocumentOverlayCache cache, byte[] rawMutation, int largestBatchId, Map results) {
        results.put(largestBatchId, rawMutation);
    }
}
