// Stand-in for Firestore's util.Consumer.
package com.google.firebase.firestore.util;

public interface Consumer {
    void accept(Object value);
}
