package rxextensions

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Callers read a state, build on it and write it back from several scheduler threads (trick detail's
 * data collector), so the callbacks run one at a time and no update is lost; such a write outside a
 * subscribe callback holds this lock too.
 */
val callbackLock = Any()

/** Subscribes with [onNext]; an error is logged. */
fun <T> Single<T>.subscribeSingle(onNext: (T) -> Unit): Disposable = subscribe({ synchronized(callbackLock) { onNext(it) } }, Timber::e)

fun <T> Observable<T>.subscribeObservable(onNext: (T) -> Unit): Disposable = subscribe({ synchronized(callbackLock) { onNext(it) } }, Timber::e)

fun <T> Flowable<T>.subscribeFlowable(onNext: (T) -> Unit): Disposable = subscribe({ synchronized(callbackLock) { onNext(it) } }, Timber::e)

fun Completable.subscribeCompletable(onComplete: () -> Unit): Disposable = subscribe({ synchronized(callbackLock) { onComplete() } }, Timber::e)
