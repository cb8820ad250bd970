/*
 * Subscribes a Single, Maybe or Flowable with a success handler and logs any error through
 * Timber.e.
 */
package w6

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

fun <T> Single<T>.subscribeUi(onSuccess: (T) -> Unit): Disposable = subscribe(onSuccess, Timber::e)

/**
 * An empty Maybe completes without calling onSuccess.
 */
fun <T> Maybe<T>.subscribeUi(onSuccess: (T) -> Unit): Disposable = subscribe(onSuccess, Timber::e)

fun <T> Flowable<T>.subscribeUi(onSuccess: (T) -> Unit): Disposable = subscribe(onSuccess, Timber::e)
