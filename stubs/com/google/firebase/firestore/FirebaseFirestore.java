// Stand-in for Cloud Firestore: an in-memory document store that lives as long as the process,
// like a database server that was just started. Documents are kept by their full path.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    // Full document path (for example "BabyDetail/BabyTable/noteRegistration/<id>") to its
    // fields, in the order the documents were first written.
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    void put(String path, Map<String, Object> fields) {
        documents.put(path, copyFields(fields));
    }

    // Merges the fields into an existing document; answers false when there is none.
    boolean merge(String path, Map<String, Object> fields) {
        Map<String, Object> stored = documents.get(path);
        if (stored == null) {
            return false;
        }
        stored.putAll(copyFields(fields));
        return true;
    }

    void remove(String path) {
        documents.remove(path);
    }

    // Copies of the documents directly inside the collection, taken now.
    List<DocumentSnapshot> snapshotsIn(String collectionPath) {
        String prefix = collectionPath + "/";
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String path = entry.getKey();
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                result.add(new DocumentSnapshot(path.substring(prefix.length()), copyFields(entry.getValue())));
            }
        }
        return result;
    }

    static Map<String, Object> copyFields(Map<String, Object> fields) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            copy.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    // Lists and maps are copied so that later changes on either side stay apart; other values
    // (String, Long, Double, Boolean, ...) are kept as they are.
    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            return copyFields((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                copy.add(copyValue(item));
            }
            return copy;
        }
        return value;
    }
}
