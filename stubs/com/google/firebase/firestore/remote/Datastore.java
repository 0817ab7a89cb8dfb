// Stand-in for Firestore's remote.Datastore: its commit and aggregate-query continuations.
package com.google.firebase.firestore.remote;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class Datastore {
    static Object a(Datastore datastore, Task task) { return task.getResult(); }
    // Keys each aggregate result by the name its alias stands for.
    static Object b(Datastore datastore, HashMap aliasMap, Task task) {
        HashMap<Object, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) task.getResult()).entrySet()) {
            result.put(aliasMap.get(entry.getKey()), entry.getValue());
        }
        return result;
    }
}
