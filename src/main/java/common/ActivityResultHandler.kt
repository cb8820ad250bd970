package common

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/** Hands activity results, by request code, to the code waiting for them. */
@Singleton
class ActivityResultHandler @Inject constructor() {

    /** Request code and result code of each activity result. */
    private val results = PublishSubject.create<Pair<Int, Int>>()

    /** Each activity result with what the closed screen handed back. */
    private val payloads = PublishSubject.create<ActivityResult>()

    /** The result code of the next result for [requestCode]. */
    fun awaitResult(requestCode: Int): Single<Int> =
        results.filter { it.first == requestCode }.map { it.second }.firstOrError()

    fun observeResult(requestCode: Int): Single<Int> = awaitResult(requestCode)

    /** Called by the activity that got a result. */
    fun onResult(requestCode: Int, resultCode: Int, result: Any? = null) {
        results.onNext(requestCode to resultCode)
        payloads.onNext(ActivityResult(requestCode, resultCode, result))
    }

    /** Every result for [requestCode] that ended with [resultCode]. */
    fun waitForResultObservable(requestCode: Int, resultCode: ResultCode): Observable<ActivityResult> =
        payloads.filter { it.requestCode == requestCode && it.resultCode == resultCode.code }

    fun waitForResult(requestCode: Int, resultCode: ResultCode): Observable<ActivityResult> =
        waitForResultObservable(requestCode, resultCode)
}
