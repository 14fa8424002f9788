// Stand-in for Cloud Firestore: one document's id and fields, copied when it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    // The field's value as stored (a Long stays a Long), or null when the field is missing.
    public Object get(String field) {
        return fields.get(field);
    }

    // A fresh copy of all fields.
    public Map<String, Object> getData() {
        return FirebaseFirestore.copyFields(fields);
    }
}
