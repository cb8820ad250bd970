/*
 * Uploads a user's trick video in the background as an RxWorker and reports the outcome through
 * notifications and analytics. The companion enqueuer packs the trick id, category, video URI and
 * camera flag into the work data, and createWork reads them back under the same keys. The chain
 * runs in order: check duration, shrink, make the thumbnail and upload, create the video record,
 * clean up, record analytics. Every error becomes a failure result with a failure notification.
 * Only a success result posts the "submitted" notification.
 */
package com.selvenex.workers.videoupload

import jobs.CleanUpJob
import jobs.DurationExceededException
import jobs.ReduceSizeJob
import jobs.ThumbnailCreateJob
import jobs.VideoCreateJob
import jobs.VideoDurationJob
import jobs.VideoUploadJob
import navigation.Router
import logging.Logger
import usecase.VideoCreateUseCase
import config.ConfigRepository
import resources.R
import android.app.Notification
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.core.net.toUri
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.Operation
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.selvenex.domain.model.category.TrickCategory
import com.google.firebase.storage.FirebaseStorage
import notifications.SubmittedNotification
import notifications.UploadFailureNotification
import notifications.UploadNotification
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID
import analytics.UserVideosAnalytics

class VideoUploadWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val router: Router,
    private val videoCreateUseCase: VideoCreateUseCase,
    private val configRepository: ConfigRepository,
    private val cleanUpJob: CleanUpJob,
    private val reduceSizeJob: ReduceSizeJob,
    private val thumbnailCreateJob: ThumbnailCreateJob,
    private val videoCreateJob: VideoCreateJob,
    private val videoDurationJob: VideoDurationJob,
    private val videoUploadJob: VideoUploadJob,
    private val userVideosAnalytics: UserVideosAnalytics,
) : RxWorker(context, workerParams) {


    override fun createWork(): Single<Result> {

        val trickId = inputData.getLong("trick_id", -1)
        // The `!!` and `valueOf` throw before the chain starts if the category is missing or is
        // not a TrickCategory constant. The "video_name" key holds the camera flag, matching what
        // enqueue writes.
        val trickCategory = TrickCategory.valueOf(inputData.getString("trick_category")!!)
        val videoUri = inputData.getString("video_uri")
        val videoFromCamera = inputData.getBoolean("video_name", false)
        // One UUID is used for all three names so cleanUp can find every cache file. For example,
        // UUID abc gives "temp_abc.mp4", "abc.mp4" and "thumb_abc.jpg".
        val videoName = UUID.randomUUID()
        val tempVideoName = "temp_$videoName.mp4"
        val uploadVideoName = "$videoName.mp4"
        val uploadThumbnailName = "thumb_$videoName.jpg"

        val videoPath =
            if (videoFromCamera) {
                // Camera videos are read in place through their MediaStore path. Other URIs are
                // first copied into the cache under the temp name.
                context.contentResolver.resolveFilePath(Uri.parse(videoUri))
            } else {
                copyUriToCache(context, Uri.parse(videoUri), tempVideoName)?.path.orEmpty()
            }
        val storage = FirebaseStorage.getInstance()

        Logger.info(
            "Starting video upload worker with params: trickId = $trickId, videoUri = $videoUri, videoAbsolutePath = $videoPath, trickCategory = $trickCategory, videoFromCamera = $videoFromCamera"
        )

        // Storage objects go under user_videos/<trickId>/, and the video and its thumbnail share
        // the same UUID.
        val videoReference = storage.reference.child("user_videos/$trickId/${videoName}.mp4")
        val videoThumbnailReference = storage.reference.child("user_videos/$trickId/thumb_${videoName}.jpg")

        // Promotes the worker to a foreground service with an ongoing progress notification before
        // the long upload starts.
        setForegroundAsync(ForegroundInfo(notificationHelper.notificationId(), createForegroundNotification()))

        userVideosAnalytics.trackUploadStart(trickId, trickCategory, videoFromCamera)

        // A throw inside flatMap becomes an error signal, so a 75_000 duration skips every later
        // step and reaches onErrorReturn as a DurationExceededException.
        return videoDurationJob.getDuration(videoPath.toUri().toString()).flatMap { duration ->
            // Videos longer than one minute are rejected
            if (duration > 60_000) throw DurationExceededException(duration)

            // The duration is paired with the reduced file so the later steps can still use it.
            reduceSizeJob.reduce(context.cacheDir, videoPath, uploadVideoName, configRepository.compressionConfig())
                .map { videoFile -> Pair(videoFile, duration) }
        }.flatMap { (videoFile, duration) ->

            Single.zip(
                thumbnailCreateJob.createThumbnail(
                    videoThumbnailReference,
                    context.cacheDir,
                    videoFile.toUri(),
                    uploadThumbnailName,
                    configRepository.thumbnailConfig()
                ),
                videoUploadJob.upload(videoReference, videoFile.toUri()),
                Single.just(duration)
            ) { thumbnail, video, dur -> Triple(thumbnail, video, dur) }
        }.flatMap { (thumbnailUrl, videoUrl, duration) ->

            videoCreateJob.createVideo(videoCreateUseCase, trickId, videoUrl, thumbnailUrl, duration)
                .andThen(Single.just(duration))
        }.flatMap { duration ->
            cleanUpJob.cleanUp(context.cacheDir, tempVideoName, uploadVideoName, uploadThumbnailName)
                .andThen(Single.just(duration))
        }.flatMap { duration ->

            userVideosAnalytics.trackSubmit(trickId, trickCategory, videoFromCamera, duration)

            // Cleanup sits on this success path; a failure cleans up in doOnError below.
            Single.just(Result.success())
        }.doOnError {
            cleanUpJob.cleanUp(context.cacheDir, tempVideoName, uploadVideoName, uploadThumbnailName).onErrorComplete().subscribe()
        }.onErrorReturn { error ->
            handleUploadError(trickId, trickCategory, videoFromCamera, error)
        }.doAfterSuccess { result ->
            onJobResult(result)
        }
    }

    /**
     * WorkManager asks for this foreground info when it runs the request as expedited work. It
     * reuses the same id and notification as createWork.
     */
    override fun getForegroundInfo(): Single<ForegroundInfo> =
        Single.just(ForegroundInfo(notificationHelper.notificationId(), createForegroundNotification()))

    /**
     * The helper is lazy, so it is built on first use and then shared by the foreground info and
     * createWork.
     */
    private val notificationHelper: UploadNotification by lazy { UploadNotification(context, router) }

    private fun createForegroundNotification(): Notification {
        val progressTitle = context.getString(R.string.notification_title_uploading_video)
        val progressContent = context.getString(R.string.notification_content_uploading_video)

        return notificationHelper.build(
            title = progressTitle,
            content = progressContent,
            ongoing = true,
            progress = true
        )
    }

    /**
     * A duration rejection is tracked with its duration and shown with the duration message. Every
     * other error gets the generic message. Both cases return failure, so WorkManager does not
     * retry.
     */
    private fun handleUploadError(trickId: Long, category: TrickCategory, fromCamera: Boolean, error: Throwable): Result {
        Logger.error("Video upload failed with exception: $error")

        if (error is DurationExceededException) {
            userVideosAnalytics.trackFailureWithReason(trickId, category, fromCamera, error.duration)
            showUploadFailureNotification(trickId, category, withDurationError = true)
        } else {
            userVideosAnalytics.trackFailure(trickId, category, fromCamera)
            showUploadFailureNotification(trickId, category, withDurationError = false)
        }

        return Result.failure()
    }

    /**
     * Because onErrorReturn turns errors into an emitted Result, doAfterSuccess sees failures too.
     * The `when` compares by Result equality, so only success posts the submitted notification.
     */
    private fun onJobResult(result: Result) {
        when (result) {
            Result.success() -> {
                showSubmittedNotification()
            }
        }
    }

    private fun showSubmittedNotification() {
        SubmittedNotification(context, router)
            .show(
                context.getString(R.string.notification_title_video_submitted),
                context.getString(R.string.notification_content_video_submitted));
    }

    private fun showUploadFailureNotification(
        trickId: Long,
        trickCategory: TrickCategory,
        withDurationError: Boolean
    ) {
        UploadFailureNotification(context, router, trickId, trickCategory).show(
            context.getString(R.string.notification_title_video_upload_fail),
            context.getString(
                if (withDurationError) R.string.video_duration_error
                else R.string.video_upload_fail
            )
        )
    }

    // Copies the content behind the uri into the cache directory; null when copying failed
    private fun copyUriToCache(context: Context, uri: Uri, fileName: String): File? {
        // The streams start as null so the finally block can close whichever ones were opened,
        // even if a later step threw.
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var file: File? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            file = File(context.cacheDir, fileName)
            outputStream = FileOutputStream(file)
            // If openInputStream returns null, the copy is skipped and an empty file is still
            // returned.
            inputStream?.copyTo(outputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
        return file
    }

    /**
     * Reads the MediaStore DATA column for the URI. `use` closes the cursor even on the early
     * return.
     */
    private fun ContentResolver.resolveFilePath(uri: Uri): String {
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        val cursor = query(uri, projection, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex =
                    it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                return it.getString(columnIndex)
            }
        }
        // If there is no cursor or no row, the URI's own path is used instead.
        return uri.path.orEmpty()
    }

    companion object VideoUploadEnqueuer {
        /**
         * The keys written here must match the ones createWork reads.
         */
        fun enqueue(
            context: Context,
            trickId: Long,
            trickCategory: TrickCategory,
            videoUri: String,
            videoFromCamera: Boolean
        ): Operation {

            val workData = Data.Builder()
                .putLong("trick_id", trickId)
                .putString("video_uri", videoUri)
                .putString("trick_category", trickCategory.name)
                .putBoolean("video_name", videoFromCamera)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<VideoUploadWorker>()
                .addTag("VIDEO_UPLOAD")
                .setInputData(workData)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            // The unique name is built from the URI, and REPLACE is used, so enqueueing the same
            // URI again cancels any pending or running upload of it and starts a new one.
            return WorkManager.getInstance(context).enqueueUniqueWork(
                "VIDEO_UPLOAD" + videoUri,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
}
