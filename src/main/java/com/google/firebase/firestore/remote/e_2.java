/*
 * Task continuation that forwards the finished Task, with two captured objects, to a static helper
 * whose return value becomes the continuation's result. Kind 0 uses a Datastore and a HashMap, and
 * any other kind uses a GrpcCallProvider and a gRPC MethodDescriptor.
 */
package com.google.firebase.firestore.remote;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

import io.grpc.MethodDescriptor;

public final class e_2 implements Continuation {
    public final Object first;

    public final int kind;

    public final Object second;

    public e_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.kind) {
            case 0:
                return Datastore.b((Datastore) this.first, (HashMap) this.second, task);
            default:
                return GrpcCallProvider.f((GrpcCallProvider) this.first, (MethodDescriptor) this.second, task);
        }
    }
}
