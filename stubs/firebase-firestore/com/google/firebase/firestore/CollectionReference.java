// Stand-in for Cloud Firestore's CollectionReference (not served).
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String collection) {
        super(db, collection, new ArrayList<>());
    }

    /**
     * Slashes stay in the id here; Firestore would read them as a nested path.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, collection, documentPath);
    }
}
