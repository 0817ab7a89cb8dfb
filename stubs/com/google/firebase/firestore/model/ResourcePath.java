// Stand-in for Firestore's model.ResourcePath: a slash-separated path.
package com.google.firebase.firestore.model;

public final class ResourcePath {
    public final String path;
    public ResourcePath(String path) { this.path = path; }
}
