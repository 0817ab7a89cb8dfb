// Stand-in for Firestore's local.MemoryIndexManager: its collection-parent index, a set of paths.
package com.google.firebase.firestore.local;

import java.util.HashSet;

public class MemoryIndexManager {
    public static final class MemoryCollectionParentIndex extends HashSet<String> {
    }
}
