package rxextensions

import io.reactivex.Observable
import io.reactivex.Single

/** Like switchMapSingle, but a failed Single gives a failure item instead of ending the stream. */
fun <T, R> Observable<T>.switchMapSingleCatching(mapper: (T) -> Single<R>): Observable<Result<R>> =
    switchMapSingle { value ->
        mapper(value).map { Result.success(it) }.onErrorReturn { Result.failure(it) }
    }

fun <T> Observable<Result<T>>.onlyValues(): Observable<T> = filter { it.isSuccess }.map { it.getOrThrow() }

fun <T> Observable<Result<T>>.onlyErrors(): Observable<Throwable> = filter { it.isFailure }.map { it.exceptionOrNull()!! }
