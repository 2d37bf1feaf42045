// Stand-in for Cloud Firestore (not served): documents kept in memory, seeded from the resource /firestore-seed.json
// ({collection: {documentId: {field: value}}}).
package com.google.firebase.firestore;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    /** collection -> document id -> fields */
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.seed();
        }
        return instance;
    }

    private void seed() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore-seed.json")) {
            if (in == null) return;
            JSONObject root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> c = root.keys(); c.hasNext(); ) {
                String name = c.next();
                JSONObject docs = root.getJSONObject(name);
                for (Iterator<String> d = docs.keys(); d.hasNext(); ) {
                    String id = d.next();
                    JSONObject fields = docs.getJSONObject(id);
                    Map<String, Object> data = new HashMap<>();
                    for (Iterator<String> f = fields.keys(); f.hasNext(); ) {
                        String key = f.next();
                        // Nested objects and arrays stay org.json values here, where Firestore
                        // gives Maps and Lists.
                        data.put(key, fields.isNull(key) ? null : fields.get(key));
                    }
                    collection(name).document(id).set(data);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable Firestore seed", e);
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
