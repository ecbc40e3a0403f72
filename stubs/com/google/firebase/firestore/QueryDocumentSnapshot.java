// Stand-in for the Cloud Firestore Android SDK, which no registry serves here: documents are
// kept in memory per collection path, with only the members this app calls (and set, which
// the app's web part uses to write its documents).
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.util.Map;

public class QueryDocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Copies each field onto the public field of that name, if the class has one; numbers go onto
     * int fields as ints, every other value as it is.
     */
    public <T> T toObject(Class<T> valueType) {
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Field field;
                try {
                    field = valueType.getField(entry.getKey());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Object value = entry.getValue();
                if (field.getType() == int.class && value instanceof Number) {
                    value = ((Number) value).intValue();
                }
                field.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new RuntimeException("Could not map document " + id + " to " + valueType.getName(), e);
        }
    }
}
