// Stand-in for Firestore's remote.AndroidConnectivityMonitor: its unregister lambdas.
package com.google.firebase.firestore.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;

public final class AndroidConnectivityMonitor {
    public final Context context;
    /**
     * Only stores the context; Firestore's constructor also starts network monitoring, which this
     * stub never does.
     */
    public AndroidConnectivityMonitor(Context context) { this.context = context; }
    public static class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
    }
    public abstract static class NetworkReceiver extends BroadcastReceiver {
    }
    static void a(AndroidConnectivityMonitor monitor, DefaultNetworkCallback callback) {
        monitor.context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(callback);
    }
    static void b(AndroidConnectivityMonitor monitor, NetworkReceiver receiver) { monitor.context.unregisterReceiver(receiver); }
}
