// Stand-in for Firestore's core.QueryListener.
package com.google.firebase.firestore.core;

public interface QueryListener {
}
