// Stand-in for Firebase Realtime Database: one in-memory tree shared by every reference.
// Writes replace the nodes along their path; every value listener whose location lies on that
// path (an ancestor, the location itself or a descendant) and whose value changed is called back,
// posted on the main looper. The tree starts from the classpath resource SEED_RESOURCE when it
// exists, and seed(json) replaces the whole tree.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseDatabase private constructor() {

    private class Registration(
        val path: List<String>,
        val listener: ValueEventListener,
        val once: Boolean,
        var delivered: Any?
    ) {
        @Volatile var active = true
    }

    private val lock = Any()
    private var root: Any? = null
    private val registrations = CopyOnWriteArrayList<Registration>()

    fun getReference(): DatabaseReference = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, Tree.split(path))

    /** Replaces the whole tree with the JSON object [json] (its keys are the top-level paths). */
    fun seed(json: String) {
        write(emptyList(), BeanMapper.toNode(Tree.parseJson(json)))
    }

    /** Replaces the whole tree with the JSON of a classpath resource; false when there is none. */
    fun seedFromResource(name: String): Boolean {
        val stream = FirebaseDatabase::class.java.classLoader?.getResourceAsStream(name) ?: return false
        seed(stream.bufferedReader().use { it.readText() })
        return true
    }

    internal fun write(path: List<String>, node: Any?) {
        val changed = synchronized(lock) {
            root = Tree.replace(root, path, node)
            registrations.filter { related(it.path, path) }.mapNotNull { registration ->
                val now = Tree.nodeAt(root, registration.path)
                if (now == registration.delivered) null else registration.also { it.delivered = now } to now
            }
        }
        changed.forEach { (registration, now) -> deliver(registration, now) }
    }

    internal fun read(path: List<String>): DataSnapshot =
        DataSnapshot(DatabaseReference(this, path), synchronized(lock) { Tree.nodeAt(root, path) })

    internal fun listen(path: List<String>, listener: ValueEventListener, once: Boolean) {
        val registration = synchronized(lock) {
            Registration(path, listener, once, Tree.nodeAt(root, path)).also { if (!once) registrations.add(it) }
        }
        deliver(registration, registration.delivered)
    }

    internal fun stopListening(path: List<String>, listener: ValueEventListener) {
        registrations.filter { it.path == path && it.listener === listener }.forEach {
            it.active = false
            registrations.remove(it)
        }
    }

    private fun deliver(registration: Registration, node: Any?) {
        Handler(Looper.getMainLooper()).post {
            if (registration.active) {
                if (registration.once) registration.active = false
                registration.listener.onDataChange(DataSnapshot(DatabaseReference(this, registration.path), node))
            }
        }
    }

    private fun related(a: List<String>, b: List<String>): Boolean {
        val common = minOf(a.size, b.size)
        return a.subList(0, common) == b.subList(0, common)
    }

    companion object {
        /** The classpath resource the shared instance is seeded from when it is first made. */
        const val SEED_RESOURCE = "database-seed.json"

        private val shared by lazy { FirebaseDatabase().apply { seedFromResource(SEED_RESOURCE) } }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = shared
    }
}
