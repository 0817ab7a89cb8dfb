// Stand-in for Firestore's remote.FirestoreCallCredentials: its applyRequestMetadata lambda.
package com.google.firebase.firestore.remote;

import com.google.android.gms.tasks.Task;

import io.grpc.CallCredentials;
import io.grpc.Metadata;

public final class FirestoreCallCredentials {
    static void a(Task authTask, CallCredentials.MetadataApplier applier, Task appCheckTask, Task all) {
        Metadata headers = new Metadata();
        // Failed token tasks are skipped here, where Firestore may fail the call as
        // unauthenticated.
        if (authTask.isSuccessful() && authTask.getResult() != null) {
            headers.put(Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER), "Bearer " + authTask.getResult());
        }
        if (appCheckTask.isSuccessful() && appCheckTask.getResult() != null) {
            headers.put(Metadata.Key.of("x-firebase-appcheck", Metadata.ASCII_STRING_MARSHALLER), (String) appCheckTask.getResult());
        }
        applier.apply(headers);
    }
}
