package common

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/** Hands activity results, by request code, to the code waiting for them. */
@Singleton
class ActivityResultHandler @Inject constructor() {

    /** Request code and result code of each activity result. */
    private val results = PublishSubject.create<Pair<Int, Int>>()

    /** The result code of the next result for [requestCode]. */
    fun awaitResult(requestCode: Int): Single<Int> =
        results.filter { it.first == requestCode }.map { it.second }.firstOrError()

    fun observeResult(requestCode: Int): Single<Int> = awaitResult(requestCode)

    /** Called by the activity that got a result. */
    fun onResult(requestCode: Int, resultCode: Int) {
        results.onNext(requestCode to resultCode)
    }
}
