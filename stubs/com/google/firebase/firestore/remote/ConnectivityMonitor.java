// Stand-in for Firestore's remote.ConnectivityMonitor: its NetworkStatus.
package com.google.firebase.firestore.remote;

public interface ConnectivityMonitor {
    enum NetworkStatus { REACHABLE, UNREACHABLE }
}
