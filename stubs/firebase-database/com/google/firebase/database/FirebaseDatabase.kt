// Stand-in for Firebase Realtime Database (not served): the app's writes go to a tree kept in memory.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDatabase private constructor() {
    internal val root = LinkedHashMap<String, Any?>()

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    /** The value at a slash-separated path ("" is the root); inner nodes are Maps of their children. */
    @Synchronized
    fun getValue(path: String): Any? =
        path.split('/').filter { it.isNotEmpty() }.fold(root as Any?) { node, key -> (node as? Map<*, *>)?.get(key) }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {
    /** The last part of the path, null at the root. */
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(db, path + pathString.split('/').filter { it.isNotEmpty() })

    /** Replaces the node with the value (a Map becomes children); null removes it. */
    fun setValue(value: Any?): Task<Void?> {
        synchronized(db) {
            var node: MutableMap<String, Any?> = db.root
            for (k in path.dropLast(1)) {
                @Suppress("UNCHECKED_CAST")
                node = (node[k] as? MutableMap<String, Any?>) ?: LinkedHashMap<String, Any?>().also { node[k] = it }
            }
            val copy = (value as? Map<*, *>)?.entries?.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to it.value }
            if (path.isEmpty()) { db.root.clear(); copy?.let { db.root.putAll(it) } }
            else if (value == null) node.remove(path.last()) else node[path.last()] = copy ?: value
        }
        return Tasks.forResult(null)
    }

    override fun toString() = "/" + path.joinToString("/")
}
