// Stand-in for Cloud Firestore's Query (not served): equality filters over an in-memory collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore db;
    final String collection;
    private final List<Map.Entry<String, Object>> filters;

    Query(FirebaseFirestore db, String collection, List<Map.Entry<String, Object>> filters) {
        this.db = db;
        this.collection = collection;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Map.Entry<String, Object>> more = new ArrayList<>(filters);
        more.add(new SimpleEntry<>(field, value));
        return new Query(db, collection, more);
    }

    /** A one-time read: every matching document comes as an added change. */
    public Task<QuerySnapshot> get() {
        List<DocumentChange> changes = new ArrayList<>();
        synchronized (db) {
            Map<String, Map<String, Object>> docs = db.collections.get(collection);
            if (docs != null) {
                for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
                    boolean match = true;
                    for (Map.Entry<String, Object> f : filters) {
                        match &= doc.getValue().containsKey(f.getKey()) && Objects.equals(doc.getValue().get(f.getKey()), f.getValue());
                    }
                    if (match) changes.add(new DocumentChange(new DocumentSnapshot(doc.getKey(), new HashMap<>(doc.getValue()))));
                }
            }
        }
        // The task is already complete on return, while Firestore's get() completes only after
        // reading from the server or cache.
        return Tasks.forResult(new QuerySnapshot(changes));
    }
}
