// Part of the in-memory replacement of Cloud Firestore (a server, not served here).
package com.google.firebase.firestore;

import java.util.HashMap;

public class CollectionReference {
    private final FirebaseFirestore store;
    private final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store.collections.computeIfAbsent(path, p -> new HashMap<>()), id);
    }
}
