// Stand-in for Cloud Firestore's DocumentReference (not served): writes to the in-memory document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Creates or replaces the document. */
    public Task<Void> set(Map<String, Object> data) {
        synchronized (db) {
            db.collections.computeIfAbsent(collection, k -> new LinkedHashMap<>()).put(id, new HashMap<>(data));
        }
        return Tasks.forResult(null);
    }

    /** Changes the given fields; fails, as Firestore does, when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (db) {
            Map<String, Map<String, Object>> docs = db.collections.get(collection);
            Map<String, Object> doc = docs == null ? null : docs.get(id);
            if (doc == null) return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + collection + "/" + id));
            doc.putAll(data);
        }
        return Tasks.forResult(null);
    }
}
