// Stand-in for Firestore's model.MutableDocument.
package com.google.firebase.firestore.model;

public final class MutableDocument extends Document {
    public MutableDocument(String key) { super(key); }
}
