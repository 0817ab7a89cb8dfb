/*
 * Runnable that defers a call into TransportManager on whatever thread runs it: kind 0 calls
 * TransportManager.e and any other kind calls TransportManager.a, each on the manager given at
 * construction.
 */
package com.google.firebase.perf.transport;

public final class b_2 implements Runnable {

    public final int kind;

    public final TransportManager manager;

    public b_2(TransportManager transportManager, int kind) {
        this.kind = kind;
        this.manager = transportManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TransportManager.e(this.manager);
                break;
            default:
                TransportManager.a(this.manager);
                break;
        }
    }
}
