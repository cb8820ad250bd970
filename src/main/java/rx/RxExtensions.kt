package rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/** Subscribes to the values; an error is only logged. */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable =
    subscribe(onNext, Timber::e)

/** Subscribes to the values; an error is only logged. */
fun <T> Flowable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable =
    subscribe(onNext, Timber::e)

/** Subscribes for the completion; an error is only logged. */
fun Completable.subscribeCompletable(onComplete: () -> Unit = {}): Disposable =
    subscribe(onComplete, Timber::e)

/** Subscribes for the value; an error is only logged. */
fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit): Disposable =
    subscribe(onSuccess, Timber::e)
