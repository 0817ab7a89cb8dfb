// Stand-in for Firestore's local.SQLiteRemoteDocumentCache: its getDocumentsMatchingQuery filter.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.core.Query;
import com.google.firebase.firestore.model.MutableDocument;

import java.util.Set;

public final class SQLiteRemoteDocumentCache {
    static boolean a(Query query, Set mutatedKeys, MutableDocument document) {
        return query.matches(document) || mutatedKeys.contains(document.key);
    }
}
