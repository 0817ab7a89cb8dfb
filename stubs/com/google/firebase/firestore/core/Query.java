// Stand-in for Firestore's core.Query: only matches is called.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.Document;

public interface Query {
    boolean matches(Document document);
}
