package tricks

import com.selvenex.domain.model.trick.UnfinishedTrick
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The video the user stopped watching, with its trick. The trick video player that records
 * video progress is not in the build, so there is none yet.
 */
class ObserveUnfinishedVideoUseCase @Inject constructor() {

    fun observe(): Flow<UnfinishedTrick> = flowOf(UnfinishedTrick())
}
