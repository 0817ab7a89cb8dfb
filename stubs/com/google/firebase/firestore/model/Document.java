// Stand-in for Firestore's model.Document: only its key is read.
package com.google.firebase.firestore.model;

public class Document {
    public final String key;
    public Document(String key) { this.key = key; }
}
