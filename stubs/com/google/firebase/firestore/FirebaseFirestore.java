// Stand-in for the Cloud Firestore Android SDK, which no registry serves here: documents are
// kept in memory per collection path, with only the members this app calls (and set, which
// the app's web part uses to write its documents).
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    /** Collection path, then document id, then the document's fields, in the order written. */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void write(String collectionPath, String id, Map<String, Object> data) {
        collections.computeIfAbsent(collectionPath, path -> new LinkedHashMap<>()).put(id, new HashMap<>(data));
    }

    synchronized Map<String, Map<String, Object>> read(String collectionPath) {
        return new LinkedHashMap<>(collections.getOrDefault(collectionPath, new LinkedHashMap<>()));
    }
}
