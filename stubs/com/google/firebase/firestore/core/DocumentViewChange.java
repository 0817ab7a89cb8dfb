// Stand-in for Firestore's core.DocumentViewChange: the change type's rank and the document.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.Document;

public final class DocumentViewChange {
    public final int type;
    public final Document document;
    public DocumentViewChange(int type, Document document) { this.type = type; this.document = document; }
}
