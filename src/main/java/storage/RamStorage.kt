package storage

import javax.inject.Inject

/** One value kept in memory for as long as its owner lives. */
class RamStorage @Inject constructor() {

    private var value: Any? = null

    fun set(value: Any?) {
        this.value = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(): T? = value as T?
}
