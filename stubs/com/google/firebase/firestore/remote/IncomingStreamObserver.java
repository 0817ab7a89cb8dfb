// Stand-in for Firestore's remote.IncomingStreamObserver: the stream events used here.
package com.google.firebase.firestore.remote;

import io.grpc.Metadata;
import io.grpc.Status;

public interface IncomingStreamObserver {
    void onHeaders(Metadata headers);
    void onOpen();
    void onClose(Status status);
}
