package storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Holds one value of a screen's state and tells observers when it changes. */
class Storage<T : Any> {

    private val subject = BehaviorSubject.create<T>()

    fun get(): T? = subject.value

    fun set(value: T) {
        subject.onNext(value)
    }

    /** The current value, if any, then every new one. */
    fun observe(): Observable<T> = subject
}
