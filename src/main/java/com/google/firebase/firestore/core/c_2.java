/*
 * Runnable that holds a FirestoreClient and a QueryListener so that work on that listener can run
 * later, for example from a queue. When run() is called, kind picks which of two static
 * FirestoreClient helpers gets both objects.
 */
package com.google.firebase.firestore.core;

public final class c_2 implements Runnable {
    public final int kind;

    public final FirestoreClient client;

    public final QueryListener listener;

    public c_2(FirestoreClient client, QueryListener listener, int kind) {
        this.kind = kind;
        this.client = client;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FirestoreClient.r(this.client, this.listener);
                return;
            // Any kind other than 0 takes this branch, not just 1.
            default:
                FirestoreClient.o(this.client, this.listener);
                return;
        }
    }
}
