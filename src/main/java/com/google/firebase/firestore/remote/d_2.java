/*
 * Runnable that defers one call on a single captured object. Kind 0 treats it as an
 * AbstractStream.StreamObserver and every other kind as an OnlineStateTracker, and it is passed to
 * that class's static helper.
 */
package com.google.firebase.firestore.remote;

public final class d_2 implements Runnable {
    public final int kind;

    public final Object target;

    public d_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AbstractStream.StreamObserver.d((AbstractStream.StreamObserver) this.target);
                return;
            default:
                OnlineStateTracker.a((OnlineStateTracker) this.target);
                return;
        }
    }
}
