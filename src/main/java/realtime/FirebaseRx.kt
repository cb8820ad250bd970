/*
 * Adapts Realtime Database callbacks and tasks to RxJava: a one-time read becomes a Single, and
 * writes and removals become Completables. Each starts when subscribed to and ends through its
 * success or failure listener.
 */
package realtime

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import io.reactivex.Completable
import io.reactivex.Single

/** Reads and writes of the Realtime Database as Rx types. */
object FirebaseRx {

    /** The value at [ref] once, as it is now. */
    fun observeValue(ref: DatabaseReference): Single<DataSnapshot> = Single.create { emitter ->
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                emitter.onSuccess(snapshot)
            }

            // A cancelled read, such as one denied by the database rules, fails the Single with
            // the error turned into an exception.
            override fun onCancelled(error: DatabaseError) {
                emitter.onError(error.toException())
            }
        })
    }

    /**
     * Completes once the write task succeeds and fails with the task's exception otherwise. The
     * value must be of a type the database can store.
     */
    fun setValue(ref: DatabaseReference, value: Any): Completable = Completable.create { emitter ->
        ref.setValue(value)
            .addOnSuccessListener { emitter.onComplete() }
            .addOnFailureListener { emitter.onError(it) }
    }

    fun remove(ref: DatabaseReference): Completable = Completable.create { emitter ->
        ref.removeValue()
            .addOnSuccessListener { emitter.onComplete() }
            .addOnFailureListener { emitter.onError(it) }
    }
}
