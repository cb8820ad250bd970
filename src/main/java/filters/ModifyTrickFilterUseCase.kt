package filters

import com.selvenex.domain.model.trick.filter.TrickFilter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The trick list's filters: staged by [addFilter], applied by [commit], dropped by [clear]. */
@Singleton
class ModifyTrickFilterUseCase @Inject constructor() {

    private val staged = mutableListOf<TrickFilter>()
    private val committed = MutableStateFlow<List<TrickFilter>>(emptyList())

    /** The applied filters, and each change of them. */
    val filters: StateFlow<List<TrickFilter>> = committed

    @Synchronized
    fun addFilter(filter: TrickFilter) {
        if (filter !in staged) staged += filter
    }

    @Synchronized
    fun commit() {
        committed.value = staged.toList()
    }

    @Synchronized
    fun clear() {
        staged.clear()
        committed.value = emptyList()
    }
}
