package com.google.firebase.firestore.remote;

import io.grpc.Metadata;
import io.grpc.Status;

/**
 * The types of first and second depend on kind. Kinds 0 and 1 pair a stream observer with a Metadata
 * or a Status value. Kinds 2 and 3 pair the connectivity monitor with its callback or receiver. Any
 * other kind pairs RemoteStore with a network status.
 */
public final class c_2 implements Runnable {
    public final Object first;

    public final int kind;

    public final Object second;

    public c_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AbstractStream.StreamObserver.b((AbstractStream.StreamObserver) this.first, (Metadata) this.second);
                return;
            case 1:
                AbstractStream.StreamObserver.a((AbstractStream.StreamObserver) this.first, (Status) this.second);
                return;
            case 2:
                AndroidConnectivityMonitor.a((AndroidConnectivityMonitor) this.first, (AndroidConnectivityMonitor.DefaultNetworkCallback) this.second);
                return;
            case 3:
                AndroidConnectivityMonitor.b((AndroidConnectivityMonitor) this.first, (AndroidConnectivityMonitor.NetworkReceiver) this.second);
                return;
            default:
                RemoteStore.a((RemoteStore) this.first, (ConnectivityMonitor.NetworkStatus) this.second);
                return;
        }
    }
}
