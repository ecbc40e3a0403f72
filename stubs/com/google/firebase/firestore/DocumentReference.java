// Stand-in for the Cloud Firestore Android SDK, which no registry serves here: documents are
// kept in memory per collection path, with only the members this app calls (and set, which
// the app's web part uses to write its documents).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final CollectionReference parent;
    private final String id;

    DocumentReference(CollectionReference parent, String id) {
        this.parent = parent;
        this.id = id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(parent.firestore, parent.path + "/" + id + "/" + collectionPath);
    }

    /** Stores the document, replacing any earlier one with this id. */
    public Task<Void> set(Map<String, Object> data) {
        parent.firestore.write(parent.path, id, data);
        return Tasks.forResult(null);
    }
}
