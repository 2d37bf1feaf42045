// Stand-in for Cloud Firestore's DocumentChange (not served).
package com.google.firebase.firestore;

public class DocumentChange {
    private final DocumentSnapshot document;

    DocumentChange(DocumentSnapshot document) {
        this.document = document;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }
}
