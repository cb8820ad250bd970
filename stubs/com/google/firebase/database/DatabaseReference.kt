// Stand-in for Firebase Realtime Database: a location in the in-memory tree of FirebaseDatabase.
// Writes apply at once and give an already completed Task; listeners are called back on the
// main looper.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {

    /** The last key of the location, null for the root. */
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference = DatabaseReference(database, path + Tree.split(pathString))

    /** A child under a new key that sorts after the keys made before it. */
    fun push(): DatabaseReference = child(PushKeys.next())

    /** Stores a value: null, String, Boolean, a number, an enum, a List, a Map or a bean. */
    fun setValue(value: Any?): Task<Void> {
        database.write(path, BeanMapper.toNode(value))
        return Tasks.forResult<Void>(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    /** Reads the value at this location now: the tree is local, so the task is already complete. */
    fun get(): Task<DataSnapshot> = Tasks.forResult(database.read(path))

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener, once = false)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.listen(path, listener, once = true)
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.stopListening(path, listener)
    }

    /** The tree is local and always current, so there is nothing to keep in sync. */
    @Suppress("UNUSED_PARAMETER")
    fun keepSynced(keepSynced: Boolean) = Unit

    override fun equals(other: Any?): Boolean =
        other is DatabaseReference && other.database === database && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "/" + path.joinToString("/")

    private object PushKeys {
        private const val CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        private val random = SecureRandom()
        private var lastTime = 0L
        private val lastRandom = IntArray(12)

        /** 8 characters of time, then 12 random ones that count up when the time repeats. */
        @Synchronized
        fun next(): String {
            val now = System.currentTimeMillis()
            if (now == lastTime) {
                var i = 11
                while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0
                if (i >= 0) lastRandom[i]++
            } else {
                for (i in lastRandom.indices) lastRandom[i] = random.nextInt(64)
            }
            lastTime = now
            val key = StringBuilder()
            var time = now
            repeat(8) {
                key.insert(0, CHARS[(time % 64).toInt()])
                time /= 64
            }
            lastRandom.forEach { key.append(CHARS[it]) }
            return key.toString()
        }
    }
}
