/*
 * Completion listener that captures an owner, a value and an observer, and once a Task finishes
 * passes them with that Task to a static helper chosen by kind. Kinds 1 and 2 and the default go
 * to FirestoreChannel with a ClientCall array, a TaskCompletionSource or a StreamingListener. Kind
 * 0 goes to FirestoreCallCredentials with two Tasks and a MetadataApplier.
 */
package com.google.firebase.firestore.remote;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.grpc.CallCredentials;
import io.grpc.ClientCall;

public final class f_2 implements OnCompleteListener {
    public final Object observer;
    public final int kind;
    public final Object owner;
    public final Object value;

    /**
     * This constructor always stores a FirestoreChannel as owner, so kind 0 must not be given
     * here: onComplete would cast owner to Task and throw ClassCastException.
     */
    public f_2(FirestoreChannel channel, Object value, Object observer, int kind) {
        this.kind = kind;
        this.owner = channel;
        this.value = value;
        this.observer = observer;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Kind 0 needs the three-argument constructor, which stores a Task as owner.
        switch (this.kind) {
            case 1:
                FirestoreChannel.c((FirestoreChannel) this.owner, (ClientCall[]) this.value, (IncomingStreamObserver) this.observer, task);
                return;
            case 2:
                FirestoreChannel.b((FirestoreChannel) this.owner, (TaskCompletionSource) this.value, this.observer, task);
                return;
            case 0:
                Task otherTask = (Task) this.value;
                // Arguments go in the order owner task, applier, stored other task, then the task
                // that just completed.
                FirestoreCallCredentials.a((Task) this.owner, (CallCredentials.MetadataApplier) this.observer, otherTask, task);
                return;
            default:
                FirestoreChannel.a((FirestoreChannel) this.owner, (FirestoreChannel.StreamingListener) this.value, this.observer, task);
                return;
        }
    }

    /**
     * Always produces kind 0, with owner and value holding Tasks and observer holding a MetadataApplier.
     */
    public f_2(Task task, CallCredentials.MetadataApplier argument, Task otherTask) {
        this.kind = 0;
        this.owner = task;
        this.observer = argument;
        // otherTask is kept in value and later passed after the applier, ahead of the completed
        // task.
        this.value = otherTask;
    }
}
