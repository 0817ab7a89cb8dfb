// Stand-in for Firestore's remote.OnlineStateTracker: its online-state timeout lambda.
package com.google.firebase.firestore.remote;

import com.google.firebase.firestore.core.OnlineState;

public final class OnlineStateTracker {
    public interface OnlineStateCallback {
        void handleOnlineStateChange(OnlineState onlineState);
    }
    public final OnlineStateCallback callback;
    public OnlineStateTracker(OnlineStateCallback callback) { this.callback = callback; }
    /**
     * Unlike Firestore, this calls back even if already OFFLINE.
     */
    static void a(OnlineStateTracker tracker) { tracker.callback.handleOnlineStateChange(OnlineState.OFFLINE); }
}
