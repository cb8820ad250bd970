package jobs

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.StorageReference
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import usecase.VideoCreateUseCase

/** A video longer than the upload limit; [duration] in milliseconds. */
class DurationExceededException(val duration: Long) : Exception("Video too long: $duration ms")

/** How the video is prepared for upload (the config's video_compression node). */
data class VideoCompressionConfig(val maxSizeMb: Long)

/** The thumbnail's longest side in pixels and its JPEG quality (the config's video_thumbnail node). */
data class ThumbnailConfig(val maxSide: Int, val quality: Int)

/** The video's duration in milliseconds, read from the file's metadata. */
class VideoDurationJob @Inject constructor() {
    fun getDuration(videoUri: String): Single<Long> = Single.fromCallable {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(Uri.parse(videoUri).path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                ?: error("No duration in $videoUri")
        } finally {
            retriever.release()
        }
    }
}

/**
 * The video to upload. Nothing here re-encodes video, so a file within the config's size goes as it
 * is, and a larger one is refused (a re-encoded copy would go to the cache under [outputName]).
 */
class ReduceSizeJob @Inject constructor() {
    fun reduce(cacheDir: File, videoPath: String, outputName: String, config: VideoCompressionConfig): Single<File> =
        Single.fromCallable {
            val source = File(videoPath)
            require(source.length() <= config.maxSizeMb * 1024 * 1024) { "Video larger than ${config.maxSizeMb} MB" }
            source
        }
}

/** A frame of the video as a JPEG thumbnail, uploaded to [ref]; gives its download URL. */
class ThumbnailCreateJob @Inject constructor() {
    fun createThumbnail(ref: StorageReference, cacheDir: File, videoUri: Uri, outputName: String, config: ThumbnailConfig): Single<String> =
        Single.fromCallable {
            val retriever = MediaMetadataRetriever()
            val frame = try {
                retriever.setDataSource(videoUri.path)
                retriever.getFrameAtTime(0) ?: error("No frame in $videoUri")
            } finally {
                retriever.release()
            }
            val scale = minOf(1f, config.maxSide.toFloat() / maxOf(frame.width, frame.height))
            val thumbnail = Bitmap.createScaledBitmap(frame, (frame.width * scale).toInt().coerceAtLeast(1), (frame.height * scale).toInt().coerceAtLeast(1), true)
            val file = File(cacheDir, outputName)
            FileOutputStream(file).use { thumbnail.compress(Bitmap.CompressFormat.JPEG, config.quality, it) }
            Tasks.await(ref.putFile(Uri.fromFile(file)))
            Tasks.await(ref.downloadUrl).toString()
        }
}

/** Uploads the video to [ref]; gives its download URL. */
class VideoUploadJob @Inject constructor() {
    fun upload(ref: StorageReference, videoUri: Uri): Single<String> = Single.fromCallable {
        Tasks.await(ref.putFile(Uri.fromFile(File(videoUri.path!!))))
        Tasks.await(ref.downloadUrl).toString()
    }
}

/** Records the uploaded video. */
class VideoCreateJob @Inject constructor() {
    fun createVideo(useCase: VideoCreateUseCase, trickId: Long, videoUrl: String, thumbnailUrl: String, duration: Long): Completable =
        useCase.create(trickId, videoUrl, thumbnailUrl, duration)
}

/** Removes the upload's files from the cache. */
class CleanUpJob @Inject constructor() {
    fun cleanUp(cacheDir: File, vararg names: String): Completable = Completable.fromAction {
        names.forEach { File(cacheDir, it).delete() }
    }
}
