// Stand-in for Firestore's remote.FirestoreChannel: the lambdas that start its calls once the call task completes.
package com.google.firebase.firestore.remote;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.Status;

public final class FirestoreChannel {
    public interface StreamingListener {
        void onMessage(Object message);
        void onClose(Status status);
    }
    static void c(FirestoreChannel channel, ClientCall[] calls, IncomingStreamObserver observer, Task task) {
        calls[0] = (ClientCall) task.getResult();
        // This listener drops messages; Firestore passes each to the observer and requests
        // another.
        calls[0].start(new ClientCall.Listener() {
            @Override public void onHeaders(Metadata headers) { observer.onHeaders(headers); }
            @Override public void onClose(Status status, Metadata trailers) { observer.onClose(status); }
        }, new Metadata());
        observer.onOpen();
        calls[0].request(1);
    }
    static void b(FirestoreChannel channel, TaskCompletionSource source, Object request, Task task) {
        a(channel, new StreamingListener() {
            @Override public void onMessage(Object message) { source.trySetResult(message); }
            @Override public void onClose(Status status) {
                // An OK close without a message leaves the task pending here; Firestore fails it.
                if (!status.isOk()) source.trySetException(status.asException());
            }
        }, request, task);
    }
    static void a(FirestoreChannel channel, StreamingListener listener, Object request, Task task) {
        ClientCall call = (ClientCall) task.getResult();
        call.start(new ClientCall.Listener() {
            @Override public void onMessage(Object message) {
                listener.onMessage(message);
                call.request(1);
            }
            @Override public void onClose(Status status, Metadata trailers) { listener.onClose(status); }
        }, new Metadata());
        call.request(1);
        call.sendMessage(request);
        call.halfClose();
    }
}
