// Stand-in for Firestore's remote.RemoteStore: its connectivity-change lambda.
package com.google.firebase.firestore.remote;

import com.google.firebase.firestore.core.OnlineState;

public final class RemoteStore {
    public interface RemoteStoreCallback {
        void handleOnlineStateChange(OnlineState onlineState);
    }
    public final RemoteStoreCallback callback;
    public RemoteStore(RemoteStoreCallback callback) { this.callback = callback; }
    static void a(RemoteStore store, ConnectivityMonitor.NetworkStatus status) {
        // Firestore restarts the network; this stub tells the callback directly.
        store.callback.handleOnlineStateChange(status == ConnectivityMonitor.NetworkStatus.REACHABLE ? OnlineState.ONLINE : OnlineState.OFFLINE);
    }
}
