// Stand-in for Firestore's core.FirestoreClient: its listen/stopListening and aggregate-query lambdas.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Map;

public final class FirestoreClient {
    public final HashSet<QueryListener> listeners = new HashSet<>();
    /**
     * Only stores the listener; Firestore hands it to its event manager.
     */
    static void r(FirestoreClient client, QueryListener listener) { client.listeners.add(listener); }
    static void o(FirestoreClient client, QueryListener listener) { client.listeners.remove(listener); }
    static void f(TaskCompletionSource source, Exception exception) { source.setException(exception); }
    static void d(TaskCompletionSource source, Map result) { source.setResult(result); }
}
