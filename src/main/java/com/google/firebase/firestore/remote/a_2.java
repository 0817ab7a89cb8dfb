/*
 * Runnable holding an AbstractStream so that one of two static AbstractStream helpers can run
 * later. Kind 0 picks one helper, and every other kind picks the other.
 */
package com.google.firebase.firestore.remote;

public final class a_2 implements Runnable {
    public final int kind;

    public final AbstractStream stream;

    public a_2(AbstractStream stream, int kind) {
        this.kind = kind;
        this.stream = stream;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AbstractStream.a(this.stream);
                return;
            default:
                AbstractStream.b(this.stream);
                return;
        }
    }
}
