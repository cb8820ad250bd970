package tricks

import com.selvenex.domain.model.trick.UnfinishedTrick
import com.selvenex.domain.model.trick.VideoProgress
import dao.VideoDao
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import repository.TrickRepository

/**
 * The video the user watched last (trick detail saves the progress in video_progress), with its
 * trick; empty while no video was watched.
 */
class ObserveUnfinishedVideoUseCase @Inject constructor(
    private val videoDao: VideoDao,
    private val trickRepository: TrickRepository,
) {

    fun observe(): Flow<UnfinishedTrick> = videoDao.observeLatestProgress().asFlow().map { rows ->
        val row = rows.firstOrNull() ?: return@map UnfinishedTrick()
        UnfinishedTrick(
            trickRepository.getTrick(row.trickId).await(),
            VideoProgress(row.trickId, row.videoId, row.progressMillis, row.progress, row.viewedAt),
        )
    }
}
