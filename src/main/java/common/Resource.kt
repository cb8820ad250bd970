package common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/** One load's state: under way, its data, or its error. */
sealed class Resource<out T> {

    object Loading : Resource<Nothing>()

    data class Success<T>(val data: T) : Resource<T>()

    data class Error(val error: Throwable) : Resource<Nothing>()
}

/** Loading first, then each value as a success; an error ends the flow as Error. */
fun <T> Flow<T>.asResult(): Flow<Resource<T>> =
    map<T, Resource<T>> { Resource.Success(it) }
        .onStart { emit(Resource.Loading) }
        .catch { emit(Resource.Error(it)) }
