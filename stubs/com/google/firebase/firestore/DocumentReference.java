// Stand-in for Cloud Firestore: a reference to one document of the in-memory store, by path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + name);
    }

    // Merges the given fields into the document; fails when the document does not exist.
    public Task<Void> update(Map<String, Object> fields) {
        if (firestore.merge(path, fields)) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new Exception("NOT_FOUND: No document to update: " + path));
    }

    // Removes the document; deleting a missing document succeeds, as with the real service.
    public Task<Void> delete() {
        firestore.remove(path);
        return Tasks.forResult(null);
    }
}
