/*
 * Sends the device's FCM token to the user repository as background work. enqueue puts an optional
 * token into the input data and schedules one unique request. createWork uses that token, or
 * fetches one from the provider when it is missing. It then turns the repository's completion into
 * success and any repository failure into retry, so WorkManager runs the work again.
 */
package com.selvenex.workers.tokenupdate

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import io.reactivex.Single
import logging.Logger
import pushtoken.FirebaseTokenProvider
import repositories.UserRepository

class FCMTokenUpdateWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val userRepository: UserRepository,
    private val firebaseTokenProvider: FirebaseTokenProvider
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<ListenableWorker.Result> {
        Logger.info("Starting FCM token update")
        val token = inputData.getString(TOKEN_KEY)
        // Without a token in the input data, the current one is fetched from the provider
        return if (token.isNullOrEmpty()) {
            // An error from getToken is not caught here, so it reaches RxWorker as an error rather
            // than as a retry result.
            firebaseTokenProvider.getToken().flatMap(::updateToken)
        } else {
            updateToken(token)
        }
    }

    private fun updateToken(token: String): Single<ListenableWorker.Result> {
        return userRepository.updateFcmToken(token)
            .andThen(Single.just<ListenableWorker.Result>(ListenableWorker.Result.success()))
            .onErrorResumeNext {
                Logger.error("Failed to update fcm token. Token: $token", it)
                Single.just<ListenableWorker.Result>(ListenableWorker.Result.retry())
            }
    }

    companion object {
        private const val TOKEN_KEY = "token"

        fun enqueue(context: Context, token: String?): Operation {
            val inputData = Data.Builder()
                .putString(TOKEN_KEY, token)
                .build()
            val request = OneTimeWorkRequest.Builder(FCMTokenUpdateWorker::class.java)
                .addTag("FCM_TOKEN_UPDATE")
                .setInputData(inputData)
                .build()
            return WorkManager.getInstance(context)
                .enqueueUniqueWork("FCM_TOKEN_UPDATE", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
