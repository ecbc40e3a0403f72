// Stand-in for the Cloud Firestore Android SDK, which no registry serves here: documents are
// kept in memory per collection path, with only the members this app calls (and set, which
// the app's web part uses to write its documents).
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, data -> true);
    }

    /** As the SDK does, an empty id is refused: it names no document. */
    public DocumentReference document(String documentPath) {
        if (documentPath.isEmpty()) {
            throw new IllegalArgumentException("Invalid document reference: empty id under " + path);
        }
        return new DocumentReference(this, documentPath);
    }
}
