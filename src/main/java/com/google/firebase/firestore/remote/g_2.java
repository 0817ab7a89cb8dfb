/*
 * Runnable that pairs a GrpcCallProvider with a gRPC ManagedChannel so that one of five static
 * GrpcCallProvider helpers can later run with both. Kinds 0 to 3 each pick one helper, and any
 * other kind picks the fifth. run() does nothing else, so when the work happens is decided by
 * whoever schedules this Runnable.
 */
package com.google.firebase.firestore.remote;

import io.grpc.ManagedChannel;

public final class g_2 implements Runnable {
    public final int kind;

    public final GrpcCallProvider provider;

    public final ManagedChannel request;

    public g_2(GrpcCallProvider provider, ManagedChannel request, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                GrpcCallProvider.e(this.provider, this.request);
                return;
            case 1:
                GrpcCallProvider.c(this.provider, this.request);
                return;
            case 2:
                GrpcCallProvider.d(this.provider, this.request);
                return;
            case 3:
                GrpcCallProvider.a(this.provider, this.request);
                return;
            default:
                GrpcCallProvider.b(this.provider, this.request);
                return;
        }
    }
}
