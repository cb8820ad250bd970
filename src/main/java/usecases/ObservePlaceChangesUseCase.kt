/*
 * Registers a value listener on the places node that emits on each data change and errors on
 * cancellation. The listener is removed on dispose.
 */
package usecases

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import io.reactivex.Observable
import javax.inject.Inject

/** Emits each time the places of the database change after subscription. */
class ObservePlaceChangesUseCase @Inject constructor() {

    /**
     * skip(1) drops the first callback, which the database fires with the current data right after
     * registration, so only later changes are emitted.
     */
    fun execute(): Observable<Unit> = Observable.create<Unit> { emitter ->
        val reference = FirebaseDatabase.getInstance().getReference("places")
        val listener = reference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) = emitter.onNext(Unit)
            override fun onCancelled(error: DatabaseError) = emitter.onError(error.toException())
        })
        emitter.setCancellable { reference.removeEventListener(listener) }
    }.skip(1)
}
