/*
 * Adapter that listens to both the success and the failure of a Task. Either outcome is passed,
 * with the captured TaskCompletionSource, to a static FirestoreClient helper.
 */
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public final class d_2 implements OnSuccessListener, OnFailureListener {
    public final TaskCompletionSource source;

    public d_2(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public void onFailure(Exception exception) {
        FirestoreClient.f(this.source, exception);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Map without a check, so a non-Map result throws ClassCastException
        // here.
        FirestoreClient.d(this.source, (Map) result);
    }
}
