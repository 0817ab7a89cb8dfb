// Stand-in for Firestore's remote.AbstractStream: its timer lambdas and StreamObserver's dispatch lambdas.
package com.google.firebase.firestore.remote;

import io.grpc.Metadata;
import io.grpc.Status;

public interface AbstractStream {
    void sendHealthCheck();
    void restart();
    static void a(AbstractStream stream) { stream.sendHealthCheck(); }
    static void b(AbstractStream stream) { stream.restart(); }
    interface StreamObserver extends IncomingStreamObserver {
        static void b(StreamObserver observer, Metadata headers) { observer.onHeaders(headers); }
        static void a(StreamObserver observer, Status status) { observer.onClose(status); }
        static void d(StreamObserver observer) { observer.onOpen(); }
    }
}
