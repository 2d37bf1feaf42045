// Stand-in for Cloud Firestore's DocumentSnapshot (not served): a copy of a document's fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** Null when the field is absent; a field of another type throws, as in Firestore. */
    public String getString(String field) {
        return (String) data.get(field);
    }
}
