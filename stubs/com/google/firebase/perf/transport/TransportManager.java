// Stand-in for Firebase Performance's TransportManager: its two this-only lambdas.
package com.google.firebase.perf.transport;

public interface TransportManager {
    void syncInit();
    void changeRate();
    static void e(TransportManager manager) { manager.syncInit(); }
    static void a(TransportManager manager) { manager.changeRate(); }
}
