package rxextensions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** Runs [action] on the main thread for each value before it goes on. */
fun <T> Observable<T>.onPrepare(action: (T) -> Unit): Observable<T> =
    observeOn(AndroidSchedulers.mainThread()).doOnNext(action)
