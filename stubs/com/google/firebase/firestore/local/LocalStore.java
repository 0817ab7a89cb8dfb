// Stand-in for Firestore's local.LocalStore: the two getters its suppliers call.
package com.google.firebase.firestore.local;

public interface LocalStore {
    Object getIndexManagerForCurrentUser();
    Object getLocalDocumentsForCurrentUser();
}
