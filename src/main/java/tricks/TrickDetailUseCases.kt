/*
 * Use cases for the trick detail screen. Related tricks come straight from TrickRepository. A
 * short link is made by posting the trick's deep link to DeeplinkApi. Video watch progress is
 * written to VideoDao without waiting for the result.
 */
package tricks

import android.content.Context
import com.google.gson.JsonObject
import com.selvenex.data.model.videos.database.VideoProgressDbModel
import com.selvenex.data.network.DeeplinkApi
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.yury.rollertutor.R
import dao.VideoDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import repository.TrickRepository
import timber.log.Timber

class RelatedTricksGetUseCase @Inject constructor(private val trickRepository: TrickRepository) {
    fun getRelatedTricks(trickId: Long): Single<List<DetailedTrickEntity>> = trickRepository.getRelatedTricks(trickId)
}

/** A short link to the trick, made by the short-link service from the trick's deep link. */
class TrickDeeplinkCreateUseCase @Inject constructor(private val deeplinkApi: DeeplinkApi, private val context: Context) {

    fun createDeeplink(trickId: Long): Single<String> {
        val body = JsonObject().apply {
            // The template receives trickId through String.format, so it needs exactly one
            // placeholder that accepts a Long.
            addProperty("link", context.getString(R.string.trick_deeplink_template).format(trickId))
        }
        // The reply's "shortLink" field is read as a string and becomes the Single's value.
        return deeplinkApi.createShortLink(body).map { it.get("shortLink").asString }
    }
}

/** Stores how far a trick's video was watched, replacing the video's earlier row. */
class TrickVideoProgressSetUseCase @Inject constructor(private val videoDao: VideoDao) {

    fun setProgress(trickId: Long, videoId: String, progress: Float, duration: Float) {
        // A whole percent, truncated: progress 30 of duration 120 gives 25. A zero or negative
        // duration gives 0, which avoids dividing by zero.
        val percent = if (duration > 0f) (progress * 100 / duration).toInt() else 0
        // Runs on the io scheduler and returns at once; a failed write is only logged.
        Completable.fromAction {
            videoDao.saveProgress(VideoProgressDbModel(videoId, trickId, progress, percent, System.currentTimeMillis()))
        }.subscribeOn(Schedulers.io()).subscribe({}, Timber::e)
    }
}
