/*
 * Serves as both an online-state callback and a Task continuation over one captured object, whose
 * type must match the interface in use. As a callback it forwards each OnlineState to a
 * RemoteStoreCallback. As a continuation it passes the Task to a Datastore helper and returns that
 * helper's result.
 */
package com.google.firebase.firestore.remote;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.core.OnlineState;

public final class i_2 implements OnlineStateTracker.OnlineStateCallback, Continuation {
    public final Object callback;

    public i_2(Object callback) {
        this.callback = callback;
    }

    @Override // com.google.firebase.firestore.remote.OnlineStateTracker.OnlineStateCallback
    public void handleOnlineStateChange(OnlineState onlineState) {
        ((RemoteStore.RemoteStoreCallback) this.callback).handleOnlineStateChange(onlineState);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Using the continuation on an instance built with a RemoteStoreCallback throws
        // ClassCastException here, and the reverse mismatch fails in the same way in the callback.
        return Datastore.a((Datastore) this.callback, task);
    }
}
