package common

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/** Hands dialog results, by request code, to the presenter waiting for them. */
@Singleton
class DialogResultHandler @Inject constructor() {

    /** Request code and value of each dialog result. */
    private val results = PublishSubject.create<Pair<Int, Any>>()

    /** Called by the dialog that got a result. */
    fun sendResult(requestCode: Int, value: Any) {
        results.onNext(requestCode to value)
    }

    fun observeResult(requestCode: Int): Observable<Any> =
        results.filter { it.first == requestCode }.map { it.second }

    /** The ids of the options picked in the dialog of [requestCode]. */
    fun observeSelection(requestCode: Int): Observable<String> =
        observeResult(requestCode).map { it.toString() }

    fun resultFor(requestCode: Int): Observable<Any> = observeResult(requestCode)

    fun observeStringResult(requestCode: Int): Observable<String> = observeSelection(requestCode)
}
