// Stand-in for Firestore's core.OnlineState.
package com.google.firebase.firestore.core;

public enum OnlineState { ONLINE, OFFLINE }
