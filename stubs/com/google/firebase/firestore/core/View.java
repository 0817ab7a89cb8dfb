// Stand-in for Firestore's core.View: its applyChanges sort (change type, then the query order).
package com.google.firebase.firestore.core;

import java.util.Comparator;

public final class View {
    public final Comparator comparator;
    public View(Comparator comparator) { this.comparator = comparator; }
    static int a(View view, DocumentViewChange left, DocumentViewChange right) {
        int order = Integer.compare(left.type, right.type);
        return order != 0 ? order : view.comparator.compare(left.document, right.document);
    }
}
