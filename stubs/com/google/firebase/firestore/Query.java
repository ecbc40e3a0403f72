// Stand-in for the Cloud Firestore Android SDK, which no registry serves here: documents are
// kept in memory per collection path, with only the members this app calls (and set, which
// the app's web part uses to write its documents).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final Predicate<Map<String, Object>> filter;

    Query(FirebaseFirestore firestore, String path, Predicate<Map<String, Object>> filter) {
        this.firestore = firestore;
        this.path = path;
        this.filter = filter;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(firestore, path, filter.and(data -> Objects.equals(data.get(field), value)));
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.read(path).entrySet()) {
            if (filter.test(document.getValue())) {
                documents.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
