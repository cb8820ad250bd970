package rxextensions

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/** Subscribes with [onNext]; an error is logged. */
fun <T> Single<T>.subscribeSingle(onNext: (T) -> Unit): Disposable = subscribe(onNext, Timber::e)

fun <T> Observable<T>.subscribeObservable(onNext: (T) -> Unit): Disposable = subscribe(onNext, Timber::e)

fun <T> Flowable<T>.subscribeFlowable(onNext: (T) -> Unit): Disposable = subscribe(onNext, Timber::e)

fun Completable.subscribeCompletable(onComplete: () -> Unit): Disposable = subscribe(onComplete, Timber::e)
