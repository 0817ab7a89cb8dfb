// Stand-in for Firestore's model.DocumentSet: its emptySet comparator (the given order, then the key).
package com.google.firebase.firestore.model;

import java.util.Comparator;

public final class DocumentSet {
    public static int b(Comparator comparator, Document left, Document right) {
        int order = comparator.compare(left, right);
        return order != 0 ? order : left.key.compareTo(right.key);
    }
}
